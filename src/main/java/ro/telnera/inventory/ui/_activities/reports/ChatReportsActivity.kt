/*
 * The chat about the inventory copy that ReportsActivity uploaded: the AI reports service's chat
 * page for that file, in a WebView. The file name the upload returned arrives in EXTRA_FILE_NAME
 * from BaseActivity.navigateToChatActivity. The progress bar stays visible until the page has
 * loaded, and Back walks the page history before closing the screen.
 */
package ro.telnera.inventory.ui._activities.reports

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import java.net.URLEncoder

import ro.telnera.inventory.R
import ro.telnera.inventory.data.remote.IVannaApi
import ro.telnera.inventory.databinding.ActivityChatReportsBinding
import ro.telnera.inventory.ui.BaseActivity

class ChatReportsActivity : BaseActivity() {

    private lateinit var binding: ActivityChatReportsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = super.onCreateWithDatabinding(R.layout.activity_chat_reports, savedInstanceState) as ActivityChatReportsBinding
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.reports_title)

        binding.aHowtosWv.settings.javaScriptEnabled = true
        binding.aHowtosWv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.aHowtosPb.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.aHowtosPb.visibility = View.GONE
            }
        }

        val fileName = intent.getStringExtra("EXTRA_FILE_NAME") ?: ""
        binding.aHowtosWv.loadUrl(IVannaApi.Builder.getBaseUrl() + "chat?filename=" + URLEncoder.encode(fileName, "UTF-8"))
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        if (binding.aHowtosWv.canGoBack()) {
            binding.aHowtosWv.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
