package ai.milatia.connector;

public final class BuildConfig {

  public static final String APPLICATION_ID = "ai.milatia.connector";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 1010109;

  public static final String VERSION_NAME = "1.1.1.9";
}
