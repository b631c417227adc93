/*
 * Runs the setup screen for the connector: it builds one row per permission or system setting,
 * shows which are granted, and guides the user through granting the missing ones. onCreate builds
 * the rows once into rowViews. refreshAll re-reads every grant from the system on creation, on
 * each resume and after every launcher result, then redraws the rows and the status card. A
 * walkthrough flag and a step cursor let each launcher callback chain into
 * continueAutoWalkthrough, which picks the next missing item and clicks its row button, so the
 * flow advances one system dialog or settings screen at a time.
 */
package ai.milatia.connector.ui

import ai.milatia.connector.R
import ai.milatia.connector.prefs.ConnectorPrefs
import ai.milatia.connector.service.ConnectorAccessibilityService
import android.Manifest
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator

class ConnectorMainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the first refreshAll, which writes the enabled flag through it.
     */
    private lateinit var prefs: ConnectorPrefs

    /** Permissions that must be granted before the helper counts as ready. */
    private val requiredKeys = setOf(PermKey.PHONE_STATE, PermKey.RECORD_AUDIO, PermKey.ACCESSIBILITY)
    /**
     * True only while a walkthrough started by startAutoWalkthrough is running. Every result
     * callback checks it before advancing, so a grant made by tapping a row by hand doesn't chain
     * into further requests.
     */
    private var isAutoWalkthrough = false
    /**
     * Index in the walkthrough step list from which the next missing item is searched. It is set
     * one past the item last asked for, so an item the user declines isn't asked again in the same
     * run.
     */
    private var autoStepIndex = 0

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires. The callback ignores the per-permission results and re-reads state through
     * refreshAll.
     */
    private val runtimeMultiLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            refreshAll()
            if (isAutoWalkthrough) continueAutoWalkthrough()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connector_main)

        prefs = ConnectorPrefs(this)
        // Rows must exist before refreshAll, which iterates rowViews to update them.
        buildPermissionRows()
        refreshAll()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads grants on every return to this screen, including changes made in system
        // settings outside the launchers.
        refreshAll()
    }

    /**
     * Creates all the setting rows. Required settings go in one section,
     * optional extras in another. Each row has an icon, title, description, and action button.
     */
    private fun buildPermissionRows() {
        // Both containers go to every addRow call, and addRow picks one by checking the key
        // against requiredKeys. Moving a key between sections only needs a change to that set.
        val reqC = findViewById<LinearLayout>(R.id.requiredContainer)
        val optC = findViewById<LinearLayout>(R.id.optionalContainer)

        // ── Required ──────────────────────────────────────────────────────
        addRow(reqC, optC, PermKey.PHONE_STATE,
            iconRes = R.drawable.ic_h_phone,
            title = getString(R.string.helper_phone_calls),
            subtitle = getString(R.string.helper_knows_when_a_call_starts_and)
        ) { requestRuntime(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS) }

        addRow(reqC, optC, PermKey.RECORD_AUDIO,
            iconRes = R.drawable.ic_h_mic,
            title = getString(R.string.helper_microphone),
            subtitle = getString(R.string.helper_hears_the_call_so_it_can)
        ) { requestRuntime(Manifest.permission.RECORD_AUDIO) }

        addRow(reqC, optC, PermKey.ACCESSIBILITY,
            iconRes = R.drawable.ic_h_accessibility,
            title = getString(R.string.helper_accessibility),
            subtitle = getString(R.string.helper_keeps_call_audio_from_being_muted)
        ) { openSettings(Settings.ACTION_ACCESSIBILITY_SETTINGS) }

        // ── Optional ──────────────────────────────────────────────────────
        addRow(reqC, optC, PermKey.CONTACTS,
            iconRes = R.drawable.ic_h_contacts,
            title = getString(R.string.helper_contacts),
            subtitle = getString(R.string.helper_shows_names_instead_of_numbers)
        ) { requestRuntime(Manifest.permission.READ_CONTACTS) }

        addRow(reqC, optC, PermKey.CALL_LOG,
            iconRes = R.drawable.ic_h_call_log,
            title = getString(R.string.helper_call_history),
            subtitle = getString(R.string.helper_adds_context_from_recent_calls)
        ) { requestRuntime(Manifest.permission.READ_CALL_LOG) }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13. On older versions no
        // row is added, and isGranted treats the key as granted, so the walkthrough skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            addRow(reqC, optC, PermKey.POST_NOTIFS,
                iconRes = R.drawable.ic_h_notifications,
                title = getString(R.string.helper_notifications),
                subtitle = getString(R.string.helper_shows_that_a_call_is_being)
            ) { requestRuntime(Manifest.permission.POST_NOTIFICATIONS) }
        }

        addRow(reqC, optC, PermKey.NOTIF_LISTENER,
            iconRes = R.drawable.ic_h_notif_access,
            title = getString(R.string.helper_app_calls),
            subtitle = getString(R.string.helper_notices_whatsapp_zoom_and_teams_calls)
        ) { openSettings(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS) }

        // The call screening role exists from Android 10. Below that the row is omitted and
        // isGranted counts the key as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            addRow(reqC, optC, PermKey.CALLER_ID_ROLE,
                iconRes = R.drawable.ic_h_caller_id,
                title = getString(R.string.helper_caller_id),
                subtitle = getString(R.string.helper_sees_the_number_before_the_phone)
            ) { requestCallerIdRole() }
        }

        // The package: URI points the battery optimization request screen at this app. Its result
        // arrives through settingsLauncher like the other settings screens.
        addRow(reqC, optC, PermKey.BATTERY_OPT,
            iconRes = R.drawable.ic_h_battery,
            title = getString(R.string.helper_unrestricted_battery),
            subtitle = getString(R.string.helper_stops_android_pausing_the_helper)
        ) { openSettings(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, "package:$packageName") }
    }

    private fun addRow(
        reqC: LinearLayout,
        optC: LinearLayout,
        key: PermKey,
        iconRes: Int,
        title: String,
        subtitle: String,
        onAction: () -> Unit
    ) {
        // row.tag keeps the key on the view, but rowViews is what refreshAll and the walkthrough
        // actually read.
        val target = if (key in requiredKeys) reqC else optC
        val row = layoutInflater.inflate(R.layout.item_permission_row, target, false)
        row.tag = key
        row.findViewById<ImageView>(R.id.ivPermIcon).setImageResource(iconRes)
        row.findViewById<TextView>(R.id.tvPermTitle).text = title
        row.findViewById<TextView>(R.id.tvPermSubtitle).text = subtitle
        // This button is the single action per row. refreshAll and continueAutoWalkthrough both
        // trigger the action by clicking this button rather than calling onAction directly.
        row.findViewById<MaterialButton>(R.id.btnPermAction).setOnClickListener { onAction() }

        target.addView(row)
        rowViews[key] = row
    }

    // Row views by permission key, in the order they were added.
    private val rowViews = mutableMapOf<PermKey, View>()

    /**
     * Refreshes every row's status and updates the top status card and buttons.
     */
    private fun refreshAll() {
        // Runs on every refresh, so listeners are reattached each time. An ungranted row forwards
        // taps anywhere on it to its action button. A granted row drops its listener and hides the
        // button in favour of the status label.
        rowViews.forEach { (key, row) ->
            val granted = isGranted(key)
            row.findViewById<View>(R.id.tvPermStatus).visibility =
                if (granted) View.VISIBLE else View.GONE
            row.findViewById<MaterialButton>(R.id.btnPermAction).visibility =
                if (granted) View.GONE else View.VISIBLE
            // If granted, tapping anywhere on the row does nothing.
            row.isClickable = !granted
            row.setOnClickListener(
                if (granted) null
                else View.OnClickListener { row.findViewById<MaterialButton>(R.id.btnPermAction).performClick() }
            )
        }

        // Counts only keys that have rows; the three required rows are always added, so
        // requiredTotal is 3 here.
        val requiredRows = rowViews.keys.filter { it in requiredKeys }
        val requiredGranted = requiredRows.count { isGranted(it) }
        val requiredTotal = requiredRows.size
        val optionalMissing = rowViews.keys.count { it !in requiredKeys && !isGranted(it) }
        // With zero required rows the equality holds and the card shows the ready state.
        val allRequired = requiredGranted == requiredTotal

        val card = findViewById<MaterialCardView>(R.id.cardStatus)
        val statusIcon = findViewById<ImageView>(R.id.ivStatusIcon)
        val statusTitle = findViewById<TextView>(R.id.tvStatusTitle)
        val permSummary = findViewById<TextView>(R.id.tvPermSummary)
        val progress = findViewById<LinearProgressIndicator>(R.id.progressRequired)
        val setupHelperButton = findViewById<MaterialButton>(R.id.btnSetupPermissions)
        val openMainButton = findViewById<MaterialButton>(R.id.btnOpenMainApp)

        val accent = getColor(if (allRequired) R.color.perm_granted else R.color.perm_missing)
        card.setCardBackgroundColor(
            getColor(if (allRequired) R.color.perm_granted_soft else R.color.perm_missing_soft)
        )
        statusIcon.setImageResource(if (allRequired) R.drawable.ic_h_check else R.drawable.ic_h_warning)
        statusIcon.imageTintList = ColorStateList.valueOf(accent)
        progress.setIndicatorColor(accent)
        // Percentage by integer division: for example, 2 of 3 required granted gives 2 * 100 / 3 =
        // 66. The zero check avoids dividing by zero.
        progress.setProgressCompat(if (requiredTotal == 0) 100 else requiredGranted * 100 / requiredTotal, true)

        if (allRequired) {
            statusTitle.text = getString(R.string.helper_ready)
            permSummary.text = getString(R.string.helper_your_calls_will_be_picked_up)
            openMainButton.text = getString(R.string.connector_main_open_milatia)
            openMainButton.setOnClickListener { openMainApp() }
            // Singular and plural strings are picked by hand; the plural string takes the count as
            // its format argument.
            setupHelperButton.text = if (optionalMissing == 1) {
                getString(R.string.helper_allow_1_optional_extra)
            } else {
                getString(R.string.helper_allow_optionalmissing_optional_extras, optionalMissing)
            }
            setupHelperButton.visibility = if (optionalMissing > 0) View.VISIBLE else View.GONE
            // Mark the service enabled once everything required is in place.
            prefs.setEnabled(true)
        } else {
            // Example: with phone state granted and microphone and accessibility missing, missing
            // is 2 and the plural summary is shown.
            val missing = requiredTotal - requiredGranted
            statusTitle.text = getString(R.string.helper_setup_needed)
            permSummary.text = if (missing == 1) {
                getString(R.string.helper_allow_1_more_permission_to_start)
            } else {
                getString(R.string.helper_allow_left_more_permissions_to_start, missing)
            }
            openMainButton.text = getString(R.string.helper_continue_setup)
            // In this state the primary button starts the walkthrough and the secondary button
            // opens the main app.
            openMainButton.setOnClickListener { startAutoWalkthrough() }
            setupHelperButton.text = getString(R.string.connector_main_open_milatia)
            setupHelperButton.setOnClickListener { openMainApp() }
            setupHelperButton.visibility = View.VISIBLE
        }

        // Once everything required is in place, the extras button runs the guided walkthrough.
        if (allRequired) {
            // In the ready state this is the only place that sets the extras button's listener.
            // The walkthrough it starts also visits the required steps, but skips them because
            // they are granted.
            setupHelperButton.setOnClickListener { startAutoWalkthrough() }
        }
    }

    /**
     * Each key maps to one kind of check: runtime permission, secure setting, role or power
     * manager. Phone state checks READ_PHONE_STATE alone, though its row also asks for
     * READ_PHONE_NUMBERS.
     */
    private fun isGranted(key: PermKey): Boolean = when (key) {
        PermKey.PHONE_STATE -> isRuntimeGranted(Manifest.permission.READ_PHONE_STATE)
        PermKey.CONTACTS -> isRuntimeGranted(Manifest.permission.READ_CONTACTS)
        PermKey.CALL_LOG -> isRuntimeGranted(Manifest.permission.READ_CALL_LOG)
        PermKey.POST_NOTIFS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            isRuntimeGranted(Manifest.permission.POST_NOTIFICATIONS) else true
        PermKey.RECORD_AUDIO -> isRuntimeGranted(Manifest.permission.RECORD_AUDIO)
        PermKey.ACCESSIBILITY -> isAccessibilityEnabled()
        PermKey.NOTIF_LISTENER -> isNotificationListenerEnabled()
        PermKey.CALLER_ID_ROLE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getSystemService(RoleManager::class.java).isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
        } else true
        PermKey.BATTERY_OPT -> isBatteryOptIgnored()
    }

    // ── Setup Helper walkthrough ─────────────────────────────────────────────

    /**
     * Walks through each permission that's still missing, one at a time. The walkthrough
     * decides what permission to ask for next and clicks the right button automatically.
     */
    private fun startAutoWalkthrough() {
        // Resetting the cursor makes every start, from either button, search from the first step.
        isAutoWalkthrough = true
        autoStepIndex = 0
        continueAutoWalkthrough()
    }

    private fun continueAutoWalkthrough() {
        // The step order differs from the on-screen row order, so optional and required items are
        // interleaved.
        val steps: List<PermKey> = listOf(
            PermKey.PHONE_STATE, PermKey.CONTACTS, PermKey.CALL_LOG,
            PermKey.POST_NOTIFS, PermKey.RECORD_AUDIO, PermKey.ACCESSIBILITY,
            PermKey.NOTIF_LISTENER, PermKey.CALLER_ID_ROLE, PermKey.BATTERY_OPT
        )
        // Walk steps from the current cursor; skip any already granted.
        val next = steps.drop(autoStepIndex).firstOrNull { !isGranted(it) }
        // Ends the run when no missing item remains at or after the cursor; refreshAll then
        // redraws the final state.
        if (next == null) {
            isAutoWalkthrough = false
            refreshAll()
            return
        }
        // Example: cursor 0, phone state granted, contacts missing. next is contacts at index 1
        // and the cursor becomes 2, so the following callback resumes the search at call log.
        autoStepIndex = steps.indexOf(next) + 1
        // The click runs the row's onAction, which launches a request whose callback calls back
        // into this method. The chain goes on only while each action path reaches a callback or
        // calls this method directly.
        rowViews[next]?.findViewById<MaterialButton>(R.id.btnPermAction)?.performClick()
    }

    // ── Launchers ─────────────────────────────────────────────────────────────

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshAll()
            if (isAutoWalkthrough) continueAutoWalkthrough()
        }

    private fun requestRuntime(vararg perms: String) {
        // Asks only for permissions not yet held. When none are missing, no dialog and no callback
        // would follow, so the walkthrough is advanced here instead.
        val missing = perms.filterNot { isRuntimeGranted(it) }
        if (missing.isEmpty()) {
            if (isAutoWalkthrough) continueAutoWalkthrough()
            return
        }
        runtimeMultiLauncher.launch(missing.toTypedArray())
    }

    private fun openSettings(action: String, uri: String? = null) {
        // The optional uri string, when given, becomes the intent data.
        settingsLauncher.launch(Intent(action).also { if (uri != null) it.data = Uri.parse(uri) })
    }

    private fun requestCallerIdRole() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            continueAutoWalkthrough()
            return
        }
        val rm = getSystemService(RoleManager::class.java)
        // When the role is unavailable nothing is launched, so a running walkthrough advances
        // directly; outside a walkthrough the tap has no effect.
        if (rm.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
            callerRoleLauncher.launch(rm.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING))
        } else if (isAutoWalkthrough) continueAutoWalkthrough()
    }

    /**
     * A separate launcher for the role request intent, with the same refresh-then-advance callback
     * as the others.
     */
    private val callerRoleLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshAll()
            if (isAutoWalkthrough) continueAutoWalkthrough()
        }

    // ── Status readers ────────────────────────────────────────────────────────

    private fun isRuntimeGranted(perm: String) =
        ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED

    private fun isAccessibilityEnabled(): Boolean {
        // Builds the package/class component string, for example com.example/com.example.Service,
        // and looks for it in the colon-separated list of enabled services. The match ignores
        // case, and a missing setting is treated as an empty list.
        val service = "$packageName/${ConnectorAccessibilityService::class.java.canonicalName}"
        val enabled = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: ""
        return enabled.contains(service, ignoreCase = true)
    }

    private fun isNotificationListenerEnabled(): Boolean {
        val flat = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        ) ?: ""
        // Matches any entry whose component belongs to this package, so any listener service of
        // the app counts as enabled.
        return flat.split(":").any { it.startsWith("$packageName/") }
    }

    private fun isBatteryOptIgnored(): Boolean =
        (getSystemService(POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

    private fun openMainApp() {
        // If the package has no launch intent, getLaunchIntentForPackage returns null and the tap
        // does nothing.
        packageManager.getLaunchIntentForPackage("ai.milatia")?.let { startActivity(it) }
    }

    /**
     * Keys identify rows in rowViews and steps in the walkthrough. isGranted uses when as an
     * expression, so it must cover every constant.
     */
    private enum class PermKey {
        PHONE_STATE, CONTACTS, CALL_LOG, POST_NOTIFS, RECORD_AUDIO,
        ACCESSIBILITY, NOTIF_LISTENER, CALLER_ID_ROLE, BATTERY_OPT
    }
}
