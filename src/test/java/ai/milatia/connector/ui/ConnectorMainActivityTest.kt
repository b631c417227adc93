/*
 * Drives the setup screen under Robolectric, checking how it shows, requests and rechecks the
 * helper's settings. Grants are faked: runtime permissions on the application shadow,
 * accessibility and notification listeners as Settings.Secure strings, and the battery exemption
 * and call-screening role on the PowerManager and RoleManager shadows. Helpers find a row by its
 * title, tap its button, take the request the screen started and return a result, so tests step
 * through states with no system screen; the screen rechecks on resume and on each result.
 */
package ai.milatia.connector.ui

import ai.milatia.connector.R
import ai.milatia.connector.launch
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_NUMBERS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectorMainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Grants just what makes all three required rows allowed; READ_PHONE_NUMBERS is not needed for
     * phone calls to count, as the setup-card test shows.
     */
    private fun grantRequired() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, RECORD_AUDIO)
        enableAccessibility()
    }

    /** Turns on the app's accessibility service, as the system's settings do: by the manifest's entry. */
    private fun enableAccessibility() {
        // Finds the service through the manifest's entry, so single() fails unless exactly one
        // accessibility service is declared in this package.
        val service = app.packageManager.queryIntentServices(
            Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.packageName), 0
        ).single().serviceInfo
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(service.packageName, service.name).flattenToString())
    }

    /**
     * Reads the flag ConnectorPrefs writes; false when it was never written.
     */
    private fun helperEnabled() =
        app.getSharedPreferences("connector_prefs", Context.MODE_PRIVATE).getBoolean("enabled", false)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.rows(container: Int): List<View> =
        findViewById<ViewGroup>(container).let { group -> (0 until group.childCount).map(group::getChildAt) }

    /**
     * Searches both containers by visible title; single() fails when no row or more than one row
     * carries that title.
     */
    private fun Activity.row(title: Int): View =
        (rows(R.id.requiredContainer) + rows(R.id.optionalContainer))
            .single { it.findViewById<TextView>(R.id.tvPermTitle).text == getString(title) }

    private fun Activity.allowed(title: Int): Boolean {
        val row = row(title)
        // A row is allowed when its status shows; the next line also demands that the Allow button
        // is then gone, and shown otherwise.
        val shown = row.findViewById<View>(R.id.tvPermStatus).visibility == View.VISIBLE
        assertEquals(shown, row.findViewById<View>(R.id.btnPermAction).visibility == View.GONE)
        return shown
    }

    private fun Activity.tap(title: Int) = row(title).findViewById<View>(R.id.btnPermAction).performClick()

    /** The request the screen started last, or null when it started none. */
    private fun Activity.nextRequest(): Intent? = shadowOf(this).nextStartedActivityForResult?.intent

    /**
     * The !! fails when the intent is not a runtime-permission request, since only those carry
     * this extra.
     */
    private fun Intent.permissions() =
        getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList()

    /** Answers a runtime-permission request as the system does, granting [granted] of it. */
    private fun Activity.answer(request: Intent, vararg granted: String) {
        val names = request.permissions()
        // Granting on the shadow before the result arrives lets the screen's own checks see the
        // new state when it handles the result.
        if (granted.isNotEmpty()) shadowOf(app).grantPermissions(*granted)
        // Results follow the asked names: READ_PHONE_STATE and READ_PHONE_NUMBERS asked with
        // nothing granted gives two PERMISSION_DENIED entries.
        val results = names.map {
            if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        val data = Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names.toTypedArray())
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results.toIntArray())
        // Delivers the reply to the screen's result callback for that request, as the permission
        // dialog would.
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, data)
    }

    /** Comes back from a settings screen. */
    private fun Activity.back(request: Intent) =
        shadowOf(this).receiveResult(request, Activity.RESULT_CANCELED, null)

    @Test
    fun launcherOpensMainScreenWithEverySettingRow() {
        val activity = launch().get()

        assertTrue(activity is ConnectorMainActivity)
        // Required rows and optional rows each come in this fixed order.
        assertEquals(listOf("Phone calls", "Microphone", "Accessibility"),
            activity.rows(R.id.requiredContainer).map { it.findViewById<TextView>(R.id.tvPermTitle).text })
        assertEquals(
            listOf("Contacts", "Call history", "Notifications", "App calls", "Caller ID", "Unrestricted battery"),
            activity.rows(R.id.optionalContainer).map { it.findViewById<TextView>(R.id.tvPermTitle).text })
        // Nothing is granted at launch, so every row shows Allow and hides its status.
        for (row in activity.rows(R.id.requiredContainer) + activity.rows(R.id.optionalContainer)) {
            assertNotNull(row.findViewById<ImageView>(R.id.ivPermIcon).drawable)
            assertTrue(row.findViewById<TextView>(R.id.tvPermSubtitle).text.isNotEmpty())
            assertEquals("Allow", row.findViewById<TextView>(R.id.btnPermAction).text)
            assertEquals(View.GONE, row.findViewById<View>(R.id.tvPermStatus).visibility)
        }
    }

    @Test
    fun setupCardCountsMissingRequiredSettingsAndFollowsGrantsOnResume() {
        val controller = launch()
        val activity = controller.get()
        val progress = activity.findViewById<LinearProgressIndicator>(R.id.progressRequired)

        assertEquals("Setup needed", activity.text(R.id.tvStatusTitle))
        // Three required settings are missing; the plural form is used for more than one.
        assertEquals("Allow 3 more permissions to start", activity.text(R.id.tvPermSummary))
        assertEquals(0, progress.progress)
        // Until every required setting is in, btnOpenMainApp reads Continue setup and
        // btnSetupPermissions offers the main app.
        assertEquals("Continue setup", activity.text(R.id.btnOpenMainApp))
        assertEquals("Open Milatia", activity.text(R.id.btnSetupPermissions))
        // Colours come from the missing palette: a tinted icon and a soft card background.
        assertEquals(activity.getColor(R.color.perm_missing),
            activity.findViewById<ImageView>(R.id.ivStatusIcon).imageTintList!!.defaultColor)
        assertEquals(activity.getColor(R.color.perm_missing_soft),
            activity.findViewById<MaterialCardView>(R.id.cardStatus).cardBackgroundColor.defaultColor)

        shadowOf(app).grantPermissions(READ_PHONE_STATE, RECORD_AUDIO)
        // The screen sees the new grants only after this pause and resume.
        controller.pause().resume()

        assertEquals("Allow 1 more permission to start", activity.text(R.id.tvPermSummary))
        // Progress is the share of required settings granted, truncated: 2 of 3 gives 66, not 67.
        assertEquals(66, progress.progress)
        assertTrue(activity.allowed(R.string.helper_phone_calls))
        assertFalse(activity.allowed(R.string.helper_accessibility))
        // The helper flag stays false while any required setting is missing.
        assertFalse(helperEnabled())
    }

    @Test
    fun readyCardOffersOptionalExtrasAndEnablesHelper() {
        // Granted before launch, so the first state shown is already ready.
        grantRequired()
        val controller = launch()
        val activity = controller.get()
        val extras = activity.findViewById<TextView>(R.id.btnSetupPermissions)

        assertEquals("Ready", activity.text(R.id.tvStatusTitle))
        assertEquals(100, activity.findViewById<LinearProgressIndicator>(R.id.progressRequired).progress)
        assertEquals("Open Milatia", activity.text(R.id.btnOpenMainApp))
        // All six optional extras are missing: contacts, call history, notifications, app calls,
        // caller ID and battery.
        assertEquals("Allow 6 optional extras", extras.text)
        assertEquals(View.VISIBLE, extras.visibility)
        assertEquals(activity.getColor(R.color.perm_granted),
            activity.findViewById<ImageView>(R.id.ivStatusIcon).imageTintList!!.defaultColor)
        // Reaching ready writes the enabled flag as true.
        assertTrue(helperEnabled())
        // Once ready, the extras button runs the walkthrough: contacts is its first missing step.
        extras.performClick()
        // Only contacts is asked although call history is missing too: the walkthrough asks one
        // step at a time.
        assertEquals(listOf(READ_CONTACTS), activity.nextRequest()!!.permissions())

        shadowOf(app).grantPermissions(READ_CONTACTS, READ_CALL_LOG, POST_NOTIFICATIONS)
        // A listener entry for this package, in package/class form, counts as app calls allowed.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "ai.milatia.connector/ai.milatia.connector.Listener")
        shadowOf(app.getSystemService(PowerManager::class.java))
            .setIgnoringBatteryOptimizations(app.packageName, true)
        controller.pause().resume()
        // Five extras are now allowed, leaving caller ID; one missing extra takes the singular.
        assertEquals("Allow 1 optional extra", extras.text)

        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        controller.pause().resume()
        // With every extra allowed the button is hidden, not just relabelled.
        assertEquals(View.GONE, extras.visibility)
    }

    @Test
    fun runtimeRowAsksForItsMissingPermissionsOnly() {
        shadowOf(app).grantPermissions(READ_PHONE_NUMBERS)
        val activity = launch().get()

        activity.tap(R.string.helper_phone_calls)
        val request = activity.nextRequest()!!
        // READ_PHONE_NUMBERS was granted before launch, so the row asks only for the permission
        // still missing.
        assertEquals(listOf(READ_PHONE_STATE), request.permissions())

        activity.answer(request, READ_PHONE_STATE)
        assertTrue(activity.allowed(R.string.helper_phone_calls))
        // With phone calls now allowed, the required count drops from 3 to 2.
        assertEquals("Allow 2 more permissions to start", activity.text(R.id.tvPermSummary))
    }

    @Test
    fun settingsRowsOpenTheirScreensAndRefreshOnReturn() {
        val controller = launch()
        val activity = controller.get()

        activity.tap(R.string.helper_accessibility)
        val accessibility = activity.nextRequest()!!
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.action)
        enableAccessibility()
        // No resume happens here, so the cancelled result alone must trigger the recheck.
        activity.back(accessibility)
        assertTrue(activity.allowed(R.string.helper_accessibility))
        assertEquals("Allow 2 more permissions to start", activity.text(R.id.tvPermSummary))

        activity.tap(R.string.helper_app_calls)
        val listeners = activity.nextRequest()!!
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, listeners.action)
        // A listener of another package, even one whose name starts the same, does not count.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "ai.milatia/ai.milatia.Listener")
        activity.back(listeners)
        assertFalse(activity.allowed(R.string.helper_app_calls))
        // Entries are colon-separated; one whole entry for this package among others is enough.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "ai.milatia/ai.milatia.Listener:ai.milatia.connector/ai.milatia.connector.Listener")
        // This time a resume, not a result, makes the screen recheck.
        controller.pause().resume()
        assertTrue(activity.allowed(R.string.helper_app_calls))

        activity.tap(R.string.helper_unrestricted_battery)
        val battery = activity.nextRequest()!!
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        // The request names this package as a package: URI in its data.
        assertEquals("package:ai.milatia.connector", battery.dataString)
        shadowOf(app.getSystemService(PowerManager::class.java))
            .setIgnoringBatteryOptimizations(app.packageName, true)
        activity.back(battery)
        assertTrue(activity.allowed(R.string.helper_unrestricted_battery))
    }

    @Test
    fun callerIdRowRequestsScreeningRole() {
        val roles = shadowOf(app.getSystemService(RoleManager::class.java))
        // Making the role available is what lets the caller ID row ask for it.
        roles.addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        val activity = launch().get()

        activity.tap(R.string.helper_caller_id)
        val request = activity.nextRequest()!!
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.action)
        assertEquals(RoleManager.ROLE_CALL_SCREENING, request.getStringExtra(Intent.EXTRA_ROLE_NAME))

        roles.addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        activity.back(request)
        assertTrue(activity.allowed(R.string.helper_caller_id))
    }

    @Test
    fun walkthroughAsksEachMissingStepOnceInItsOrder() {
        shadowOf(app).grantPermissions(READ_CONTACTS)
        val activity = launch().get()

        // Before setup is done this button starts the walkthrough, which starts the next missing
        // step after each result.
        activity.findViewById<View>(R.id.btnOpenMainApp).performClick()
        val phone = activity.nextRequest()!!
        // Neither phone permission is granted, so the phone step asks for both in one request.
        assertEquals(listOf(READ_PHONE_STATE, READ_PHONE_NUMBERS), phone.permissions())
        // With nothing granted, the step is declined and the walkthrough still moves on.
        activity.answer(phone)
        // Contacts is granted already, so the call log comes next.
        val callLog = activity.nextRequest()!!
        assertEquals(listOf(READ_CALL_LOG), callLog.permissions())
        activity.answer(callLog, READ_CALL_LOG)
        val notifications = activity.nextRequest()!!
        assertEquals(listOf(POST_NOTIFICATIONS), notifications.permissions())
        activity.answer(notifications)
        val mic = activity.nextRequest()!!
        assertEquals(listOf(RECORD_AUDIO), mic.permissions())
        activity.answer(mic, RECORD_AUDIO)
        val accessibility = activity.nextRequest()!!
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.action)
        enableAccessibility()
        activity.back(accessibility)
        val listeners = activity.nextRequest()!!
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, listeners.action)
        // Returning without enabling a listener still moves to the next step.
        activity.back(listeners)
        // The caller ID role is not available here, so the battery step follows.
        val battery = activity.nextRequest()!!
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        activity.back(battery)

        // The declined phone step is not asked again: the walkthrough ends in the final state.
        assertNull(activity.nextRequest())
        // Only the declined phone step keeps setup from being ready; microphone and accessibility
        // were allowed on the way.
        assertEquals("Setup needed", activity.text(R.id.tvStatusTitle))
        assertEquals("Allow 1 more permission to start", activity.text(R.id.tvPermSummary))
        assertTrue(activity.allowed(R.string.helper_call_history))
        assertFalse(activity.allowed(R.string.helper_notifications))
    }

    @Test
    fun openMilatiaStartsMainAppOnlyWhenInstalled() {
        val controller = launch()
        val activity = controller.get()

        activity.findViewById<View>(R.id.btnSetupPermissions).performClick()
        // With no launcher activity registered for the main app, the click starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        val main = ComponentName("ai.milatia", "ai.milatia.MainActivity")
        // Registers a launcher activity for the main app's package so the lookup can find it.
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        activity.findViewById<View>(R.id.btnSetupPermissions).performClick()
        assertEquals(main, shadowOf(activity).nextStartedActivity.component)

        grantRequired()
        controller.pause().resume()
        // Once ready, btnOpenMainApp opens the main app instead of continuing setup.
        activity.findViewById<View>(R.id.btnOpenMainApp).performClick()
        assertEquals(main, shadowOf(activity).nextStartedActivity.component)
    }
}
