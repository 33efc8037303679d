/*
 * Binds a list of in-app messages into RecyclerView rows. Each row shows an icon and accent colour
 * chosen by message type, an optional title and description, an admin badge, a CTA button and a
 * dismiss button. updateItems owns the list and replaces its contents wholesale, then redraws
 * every row. Clicks are not acted on here: the CTA and dismiss buttons pass the bound message to
 * OnMessageActionListener, and the caller decides what dismissal and navigation mean.
 */
package ro.telnera.inventory.ui.common.inapp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.inapp.InAppMessage

class InAppMessagesAdapter(
    private val messages: MutableList<InAppMessage>,
    private val listener: OnMessageActionListener
) : RecyclerView.Adapter<InAppMessagesAdapter.MessageViewHolder>() {

    /**
     * Each callback receives the message instance that was bound to the row when its click lambda
     * was created in bind.
     */
    interface OnMessageActionListener {
        fun onCta(message: InAppMessage)
        fun onDismiss(message: InAppMessage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_in_app_message, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Clears and refills the same list instance instead of swapping the reference, so a list the
     * caller still holds changes too. notifyDataSetChanged rebinds every row because no diff is
     * computed.
     */
    fun updateItems(newMessages: List<InAppMessage>) {
        messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused across binds. Every bind must therefore
         * set each view's visibility and listener explicitly, or a recycled row keeps the previous
         * message's state.
         */
        private val iconView: ImageView = itemView.findViewById(R.id.inAppMessageItemIcon)
        private val titleView: TextView = itemView.findViewById(R.id.inAppMessageItemTitle)
        private val descriptionView: TextView = itemView.findViewById(R.id.inAppMessageItemDescription)
        private val adminBadge: TextView = itemView.findViewById(R.id.inAppMessageItemAdminBadge)
        private val ctaButton: MaterialButton = itemView.findViewById(R.id.inAppMessageItemCta)
        private val dismissButton: ImageButton = itemView.findViewById(R.id.inAppMessageItemDismiss)

        fun bind(message: InAppMessage) {
            val accentColor = getAccentColor(message)
            iconView.setImageResource(getIconRes(message))
            iconView.setColorFilter(accentColor)

            val title = message.title.orEmpty()
            titleView.text = title
            // A null title becomes empty through orEmpty, and any blank title hides the view so it
            // takes no space.
            titleView.isVisible = title.isNotBlank()

            val description = message.description.orEmpty()
            descriptionView.text = description
            descriptionView.isVisible = description.isNotBlank()

            // A status of 1 is the only value that shows the badge; every other value hides it.
            adminBadge.isVisible = message.status == 1

            // The listener is cleared when the button is hidden, so a recycled row cannot fire
            // onCta for an older message.
            if (!message.hasDisplayableCta()) {
                ctaButton.isVisible = false
                ctaButton.setOnClickListener(null)
            } else {
                ctaButton.isVisible = true
                ctaButton.text = resolveCtaLabel(message)
                ctaButton.setTextColor(accentColor)
                ctaButton.setOnClickListener { listener.onCta(message) }
            }

            // Sticky messages cannot be dismissed from the list: the button is hidden and its
            // listener removed.
            if (message.sticky) {
                dismissButton.isVisible = false
                dismissButton.setOnClickListener(null)
            } else {
                dismissButton.isVisible = true
                dismissButton.setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray600))
                dismissButton.setOnClickListener { listener.onDismiss(message) }
            }

            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemCount
            }
        }

        /**
         * The when is exhaustive over MessageType, so adding a type stops compilation until it
         * gets a colour. UNKNOWN falls back to gray.
         */
        private fun getAccentColor(message: InAppMessage): Int {
            val colorRes = when (message.type) {
                InAppMessage.MessageType.INFO -> R.color.MainBlue
                InAppMessage.MessageType.WARNING -> R.color.orangePrimary
                InAppMessage.MessageType.PROMO -> R.color.SecondaryGreen
                InAppMessage.MessageType.FORCED_UPDATE -> R.color.MainRed
                InAppMessage.MessageType.UNKNOWN -> R.color.gray700
            }
            return ContextCompat.getColor(itemView.context, colorRes)
        }

        /**
         * UNKNOWN reuses the INFO icon but keeps its own gray accent from getAccentColor.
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
         * A null label becomes an empty string. This is only called after hasDisplayableCta
         * returned true.
         */
        private fun resolveCtaLabel(message: InAppMessage): String {
            return message.displayableCtaLabel().orEmpty()
        }
    }
}
