/*
 * Shows one help page in a WebView. The address arrives in EXTRA_URL from
 * BaseActivity.navigateToHelpActivity. The progress bar stays visible until the page has loaded,
 * and the toolbar shows the page's title once the WebView reports it. Links open inside the same
 * view, and Back walks the page history before closing the screen.
 */
package ro.telnera.inventory.ui._activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ro.telnera.inventory.R;
import ro.telnera.inventory.databinding.ActivityHowtosBinding;
import ro.telnera.inventory.ui.BaseActivity;

public class HowTosActivity extends BaseActivity {

    private ActivityHowtosBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is set from the view binding below, so no layout id is passed.
        super.onCreate(null, savedInstanceState);
        binding = ActivityHowtosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar();

        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        binding.aHowtosWv.getSettings().setJavaScriptEnabled(true);
        binding.aHowtosWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.aHowtosPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.aHowtosPb.setVisibility(View.GONE);
            }
        });
        binding.aHowtosWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolbar.setTitle(title);
            }
        });

        String url = getIntent().getStringExtra("EXTRA_URL");
        if (url != null) {
            binding.aHowtosWv.loadUrl(url.trim());
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.aHowtosWv.canGoBack()) {
            binding.aHowtosWv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
