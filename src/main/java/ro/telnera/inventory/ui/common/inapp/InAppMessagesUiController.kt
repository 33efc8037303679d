/*
 * Shows the current in-app messages state as at most one banner, inflated into the given
 * container, and at most one modal dialog. CTA taps are turned into an external ACTION_VIEW
 * intent. showMessages hands each state's banner and modal to showBanner and showModal, which use
 * currentBannerId and displayedModalId to skip messages already on screen. Dismissing from the
 * banner or from the dialog's close button tells the repository and logs a DISMISS_IN_APP_MESSAGE
 * event. The CTA path dismisses the message as well and logs its own click event. clear resets
 * both ids, so the same messages can be shown again.
 */
package ro.telnera.inventory.ui.common.inapp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ro.telnera.inventory.R
import ro.telnera.inventory.data.inapp.InAppMessagesRepository
import ro.telnera.inventory.data.model.inapp.InAppMessage
import ro.telnera.inventory.ui.BaseActivity
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions
import ro.telnera.inventory.utils.LocaleHelper

class InAppMessagesUiController(
    private val activity: BaseActivity,
    private val container: ViewGroup
) {

    private val repository: InAppMessagesRepository = activity.app.inAppMessagesRepository
    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Id of the message drawn in bannerView. showBanner uses it to skip rebinding when the same
     * banner arrives again, and handleCta uses it to tell whether the tapped message is the one in
     * the banner.
     */
    private var currentBannerId: String? = null
    /**
     * Non-null only while the banner layout is attached to container. clearBanner sets it back to
     * null, so the next banner is inflated again.
     */
    private var bannerView: View? = null
    /**
     * Id of the last modal shown. It is not reset when the dialog closes, so a message with the
     * same id is not shown again until clear runs.
     */
    private var displayedModalId: String? = null

    /**
     * The banner is handled first, then the modal. A null banner in the state removes the banner,
     * while a null modal leaves any open dialog as it is.
     */
    fun showMessages(state: InAppMessagesRepository.InAppMessagesState) {
        showBanner(state.banner)
        showModal(state.modal)
    }

    fun clear() {
        clearBanner()
        displayedModalId = null
    }

    private fun showBanner(message: InAppMessage?) {
        if (message == null) {
            clearBanner()
            return
        }

        // The banner is inflated only once. removeAllViews drops anything else in the container,
        // so the banner is its only child.
        if (bannerView == null) {
            bannerView = inflater.inflate(R.layout.view_in_app_message_banner, container, false)
            container.removeAllViews()
            container.addView(bannerView)
        }
        container.visibility = View.VISIBLE

        // A matching id means the banner is already bound. Returning here avoids rebinding, so new
        // content under an unchanged id is not shown.
        if (currentBannerId == message.id) {
            return
        }
        currentBannerId = message.id

        // bannerView was set just above; the elvis only satisfies the nullable type.
        val root = bannerView ?: return
        val cardView = root.findViewById<MaterialCardView>(R.id.inAppMessageCard)
        val iconView = root.findViewById<ImageView>(R.id.inAppMessageIcon)
        val titleView = root.findViewById<TextView>(R.id.inAppMessageTitle)
        val descriptionView = root.findViewById<TextView>(R.id.inAppMessageDescription)
        val adminBadge = root.findViewById<TextView>(R.id.inAppMessageAdminBadge)
        val ctaButton = root.findViewById<MaterialButton>(R.id.inAppMessageCtaButton)
        val dismissButton = root.findViewById<ImageButton>(R.id.inAppMessageDismissButton)
        val topDivider = root.findViewById<View>(R.id.inAppMessageTopDivider)

        val accentColor = getAccentColor(message)

        // The card stroke is removed; the accent appears through the top divider, the icon tint
        // and the CTA text instead.
        cardView.strokeColor = Color.TRANSPARENT
        cardView.strokeWidth = 0
        topDivider.setBackgroundColor(accentColor)
        iconView.setImageResource(getIconRes(message))
        iconView.setColorFilter(accentColor)

        val title = message.title.orEmpty()
        titleView.text = title
        titleView.isVisible = title.isNotBlank()

        val description = message.description.orEmpty()
        descriptionView.text = description
        descriptionView.isVisible = description.isNotBlank()

        adminBadge.isVisible = message.status == 1

        if (!message.hasDisplayableCta()) {
            ctaButton.isVisible = false
            ctaButton.setOnClickListener(null)
        } else {
            ctaButton.isVisible = true
            ctaButton.text = resolveCtaLabel(message)
            ctaButton.setTextColor(accentColor)
            ctaButton.setOnClickListener {
                handleCta(message)
            }
        }

        dismissButton.setColorFilter(ContextCompat.getColor(activity, R.color.gray600))
        // The repository records the dismissal first, then the banner is removed and the event is
        // logged with the message id both as the item id and in the bundle.
        dismissButton.setOnClickListener {
            repository.dismissMessage(message)
            clearBanner()
            val bundle = Bundle().apply { putString("id", message.id) }
            activity.app.fbH.insertUserEvent(
                activity,
                "DISMISS_IN_APP_MESSAGE",
                message.id,
                bundle,
                3
            )
        }
    }

    /**
     * Resets both fields, so a later showBanner inflates and binds again even for the same id.
     */
    private fun clearBanner() {
        container.removeAllViews()
        container.visibility = View.GONE
        bannerView = null
        currentBannerId = null
    }

    private fun showModal(message: InAppMessage?) {
        // A repeated id returns early, so repeated state emissions do not stack dialogs.
        if (message == null || displayedModalId == message.id) {
            return
        }

        displayedModalId = message.id
        // Falls back to the generic title string when the message's title is null or blank.
        val title = message.title
            .orEmpty()
            .ifBlank { activity.getString(R.string.in_app_messages_bottom_sheet_title) }
        val baseDescription = message.description.orEmpty()

        // For example, description "X" with status 1 gives "X", a blank line, then the admin
        // notice. With a blank description the notice is shown alone, with no leading blank line.
        val messageBuilder = StringBuilder()
        if (baseDescription.isNotBlank()) {
            messageBuilder.append(baseDescription)
        }
        if (message.status == 1) {
            if (messageBuilder.isNotEmpty()) {
                messageBuilder.append("\n\n")
            }
            messageBuilder.append(activity.getString(R.string.in_app_messages_modal_admin_notice))
        }

        // Together with setCanceledOnTouchOutside(false) below, this makes the dialog close only
        // through its buttons, not by back press or an outside tap.
        val dialogBuilder = MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(messageBuilder.toString())
            .setCancelable(false)

        // Without a displayable CTA only the close button exists. The positive button's dismissal
        // happens inside handleCta, before the dialog closes.
        if (message.hasDisplayableCta()) {
            dialogBuilder.setPositiveButton(resolveCtaLabel(message)) { dialog, _ ->
                handleCta(message)
                dialog.dismiss()
            }
        }

        // Close marks the message dismissed in the repository and logs the same dismiss event that
        // the banner logs.
        dialogBuilder.setNegativeButton(R.string.in_app_messages_modal_close) { dialog, _ ->
            repository.dismissMessage(message)
            dialog.dismiss()
            val bundle = Bundle().apply { putString("id", message.id) }
            activity.app.fbH.insertUserEvent(
                activity,
                "DISMISS_IN_APP_MESSAGE",
                message.id,
                bundle,
                3
            )
        }

        dialogBuilder.create().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * A null CTA value returns before anything else, so nothing is dismissed or logged. Otherwise
     * the message is dismissed before the link opens, and the banner is cleared only if it shows
     * this message.
     */
    private fun handleCta(message: InAppMessage) {
        val ctaValue = message.ctaValue ?: return
        repository.dismissMessage(message)
        if (currentBannerId == message.id) {
            clearBanner()
        }

        // ActivityNotFoundException, thrown when no app handles the URI, is logged and swallowed,
        // and the click event is still recorded below.
        try {
            val userEmail = Functions.getFirebaseAuthEmail()
            var additionalParams = ""
            // For example, a CTA value without "?" and a non-empty email gives "?email=<email>".
            // The separator below is then "&", so the suffix becomes
            // "?email=<email>&language=<code>". With an empty email the suffix is just
            // "?language=<code>".
            if (userEmail.isNotEmpty()) {
                additionalParams = if (!ctaValue.contains("?")) {
                    "?email=${Uri.encode(userEmail)}"
                } else {
                    "&email=${Uri.encode(userEmail)}"
                }
            }
            // An empty stored language falls back to the device language, so a language parameter
            // is always appended.
            val selectedLanguage = activity.app.userConfigSP.selectedLanguage
            // The query string must start with "?" when nothing has opened it yet
            val separator = if (ctaValue.contains("?") || additionalParams.isNotEmpty()) "&" else "?"
            additionalParams += if (selectedLanguage.isEmpty()) {
                "${separator}language=${LocaleHelper.getDeviceLanguage()}"
            } else {
                "${separator}language=$selectedLanguage"
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$ctaValue$additionalParams"))
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ExceptionHelper.logException(e)
        }

        // Logged after the attempt to open the link, whether or not startActivity succeeded.
        val bundle = Bundle().apply { putString("id", message.id) }
        activity.app.fbH.insertUserEvent(
            activity,
            "CTA1_CLICK_IN_APP_MESSAGE",
            message.id,
            bundle,
            3
        )
    }

    /**
     * Same type-to-colour mapping as the list adapter, resolved against the activity's context.
     */
    private fun getAccentColor(message: InAppMessage): Int {
        val colorRes = when (message.type) {
            InAppMessage.MessageType.INFO -> R.color.MainBlue
            InAppMessage.MessageType.WARNING -> R.color.orangePrimary
            InAppMessage.MessageType.PROMO -> R.color.SecondaryGreen
            InAppMessage.MessageType.FORCED_UPDATE -> R.color.MainRed
            InAppMessage.MessageType.UNKNOWN -> R.color.gray700
        }
        return ContextCompat.getColor(activity, colorRes)
    }

    /**
     * UNKNOWN shares the INFO icon, so only its gray accent sets it apart.
     */
    private fun getIconRes(message: InAppMessage): Int {
        return when (message.type) {
            InAppMessage.MessageType.INFO -> R.drawable.ic_info_outline
            InAppMessage.MessageType.WARNING -> R.drawable.ic_warning
            InAppMessage.MessageType.PROMO -> R.drawable.ic_local_offer
            InAppMessage.MessageType.FORCED_UPDATE -> R.drawable.ic_system_update
            InAppMessage.MessageType.UNKNOWN -> R.drawable.ic_info_outline
        }
    }

    /**
     * Callers check hasDisplayableCta first; a null label would give empty button text.
     */
    private fun resolveCtaLabel(message: InAppMessage): String {
        return message.displayableCtaLabel().orEmpty()
    }
}
