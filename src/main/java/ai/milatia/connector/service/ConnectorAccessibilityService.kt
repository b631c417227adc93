/*
 * Declares an accessibility service that ignores every event and interrupt; its being enabled is
 * all the setup screen checks for.
 */
package ai.milatia.connector.service

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/**
 * The helper's accessibility service. The main screen counts the accessibility setting as granted
 * once the user has enabled this service for the package.
 */
class ConnectorAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}
}
