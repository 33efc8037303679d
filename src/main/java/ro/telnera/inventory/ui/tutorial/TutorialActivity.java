/*
 * Runs a paged tutorial whose slides arrive as a JSON list in the launching Intent.
 * OneTutorialSimplePagerAdapter shows one page per slide, with one tab per page.
 * EXTRA_TUTORIAL_TYPE picks the mode. Type 0 shows a get-started button and terms text with
 * tappable links, hides the system bars and plays a short peek animation; type 1 shows back and
 * next controls. A page-change callback logs each selected slide and adjusts the controls on the
 * last page, while onClick moves between pages or leaves. The peek animation's fake drag also
 * blocks page moves from onClick while it runs.
 */
package ro.telnera.inventory.ui.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.OneTutorialSlideItem;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class TutorialActivity extends BaseActivity {

    /**
     * Parsed from EXTRA_TUTORIAL_ITEMS. It stays empty when the extra is missing, which gives a
     * pager with no pages.
     */
    List<OneTutorialSlideItem> tutorialSlideItemList;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tosTv)
    TextView tosTv;
    @BindView(R.id.getStartedBtn)
    Button getStartedBtn;
    @BindView(R.id.nextFab)
    FloatingActionButton nextFab;
    @BindView(R.id.backFab)
    FloatingActionButton backFab;
    @BindView(R.id.nextTv)
    TextView nextTv;
    @BindView(R.id.backTv)
    TextView backTv;
    @BindView(R.id.backNextCl)
    View backNextCl;
    @BindView(R.id.getStartedCl)
    View getStartedCl;
    TabLayoutMediator tabLayoutMediator;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Reused for every peek, so animateViewPager clears its old listeners before reconfiguring it.
     */
    private ValueAnimator animator = new ValueAnimator();
    /**
     * Sign applied to each drag step: 1 on the first pass and -1 on the repeat, so the second pass
     * undoes the first.
     */
    private int animFactor;
    /**
     * Previous animated value, used to turn the animator's absolute values into per-frame deltas.
     */
    private int lastAnimatedValue;
    /**
     * Set when density is at most DENSITY_HIGH. It keeps the get-started button at 13sp by
     * skipping the per-page text resizing.
     */
    private boolean lowDensity;
    int tutorialType = 0;//0-Get started tutorial; 1-Tutorial with back/next navigation

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must be available once it
        // returns.
        super.onCreate(R.layout.activity_tutorial, savedInstanceState);
        try {
            final DisplayMetrics metrics = new DisplayMetrics();
            // If reading the metrics fails, the error is logged and lowDensity stays false with
            // the default text size.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int sw = metrics.densityDpi;
            // DENSITY_HIGH is 240 dpi, so a 240 dpi screen counts as low density and a 320 dpi one
            // does not.
            if (sw <= DisplayMetrics.DENSITY_HIGH) {
                lowDensity = true;
                getStartedBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        Intent sender = getIntent();
        // A missing extra defaults to 0, the get-started mode.
        tutorialType = sender.getIntExtra("EXTRA_TUTORIAL_TYPE", 0);

        tutorialSlideItemList = new ArrayList<>();
        if (sender.getExtras() != null && sender.getExtras().containsKey("EXTRA_TUTORIAL_ITEMS")) {
            // TypeToken keeps the element type, so Gson builds OneTutorialSlideItem objects
            // instead of generic maps.
            Type type = new TypeToken<List<OneTutorialSlideItem>>() {
            }.getType();
            tutorialSlideItemList = new Gson().fromJson(sender.getExtras().getString("EXTRA_TUTORIAL_ITEMS"), type);
        }
        pagerAdapter = new OneTutorialSimplePagerAdapter(this, tutorialSlideItemList, getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        // The configure callback is empty, so the tabs carry no text and serve only as a page
        // indicator.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {

        });
        tabLayoutMediator.attach();

        if (tutorialType == 0) {
            hideSystemBars();
            backNextCl.setVisibility(View.GONE);
            getStartedCl.setVisibility(View.VISIBLE);
            // The terms string is parsed as HTML, and each URLSpan is replaced by a ClickableSpan
            // with the same range and flags. A tap then logs EVENT_LINK_CLICKED with the URL
            // before opening it with ACTION_VIEW.
            Spanned source = Html.fromHtml(getString(R.string.getstarted_tos_pp));
            SpannableStringBuilder ssb = new SpannableStringBuilder(source);
            URLSpan[] spans =
                    ssb.getSpans(0, source.length(), URLSpan.class);
            for (final URLSpan span : spans) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                int flags = ssb.getSpanFlags(span);
                ClickableSpan clickable = new ClickableSpan() {
                    public void onClick(View view) {
                        app.fbH.insertFirebaseUserEvent(TutorialActivity.this, "EVENT_LINK_CLICKED", span.getURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                        startActivity(intent);
                    }
                };
                ssb.setSpan(clickable, start, end, flags);
                // Removing the original span stops it from handling the tap as well.
                ssb.removeSpan(span);
            }
            tosTv.setText(ssb);
            // Without LinkMovementMethod the TextView would not pass taps to the spans.
            tosTv.setMovementMethod(LinkMovementMethod.getInstance());

            // Peeks by 10 pixels, with each of the two passes lasting 500 ms.
            animateViewPager(viewPager, 10, 500);
        } else if (tutorialType == 1) {
            backNextCl.setVisibility(View.VISIBLE);
            getStartedCl.setVisibility(View.GONE);
        }

        // Registered in both modes. Any other type value still logs the slide but changes nothing
        // else.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                app.fbH.insertFirebaseUserEvent(TutorialActivity.this, "EVENT_TUTORIAL_SLIDE_TO", tutorialSlideItemList.get(position).getTitleText());

                if (tutorialType == 0) {
                    // Low-density screens keep the 13sp size set in onCreate.
                    if (lowDensity) {
                        return;
                    }
                    // The last page grows the button text to 24sp, and other pages set 20sp. With
                    // 4 slides, position 3 is the last.
                    if (position == tutorialSlideItemList.size() - 1) {
                        getStartedBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    } else {
                        getStartedBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    }
                } else if (tutorialType == 1) {
                    // On the last page the next button becomes a 72dp check labelled done.
                    // Elsewhere it is a 64dp arrow labelled next, so paging back restores it.
                    if (position == tutorialSlideItemList.size() - 1) {
                        nextFab.setCustomSize(Functions.convertDpToPixel(72, TutorialActivity.this));
                        nextFab.setImageDrawable(ContextCompat.getDrawable(TutorialActivity.this, R.drawable.icon_check256));
                        nextTv.setText(getString(R.string.done));
                    } else {
                        nextFab.setCustomSize(Functions.convertDpToPixel(64, TutorialActivity.this));
                        nextFab.setImageDrawable(ContextCompat.getDrawable(TutorialActivity.this, R.drawable.icon_next128));
                        nextTv.setText(getString(R.string.next));
                    }
                }
            }
        });

    }

    @OnClick({R.id.backFab, R.id.nextFab, R.id.nextTv, R.id.backTv, R.id.getStartedBtn})
    public void onClick(View v) {
        // With 3 pages, next advances from position 0 or 1 and finishes on position 2. Back on
        // position 0 finishes.
        int pagesCount = tutorialSlideItemList.size();
        int currentItem = viewPager.getCurrentItem();

        switch (v.getId()) {
            case R.id.getStartedBtn:
                navigateToInventoriesList();
                break;
            case R.id.backTv:
            case R.id.backFab:
                if (currentItem > 0) {
                    // While the peek animation holds a fake drag, the click is ignored and the
                    // page stays.
                    if (!viewPager.isFakeDragging()) {
                        viewPager.setCurrentItem(currentItem - 1, true);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.nextTv:
            case R.id.nextFab:
                if (currentItem < pagesCount - 1) {
                    if (!viewPager.isFakeDragging()) {
                        viewPager.setCurrentItem(currentItem + 1, true);
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Finishing after the start removes the tutorial from the back stack, so Back does not return
     * to it.
     */
    private void navigateToInventoriesList() {
        Intent intent = new Intent(TutorialActivity.this, InventoryListActivity.class);
        startActivity(intent);
        finish();
    }

    private void hideSystemBars() {
        WindowInsetsControllerCompat windowInsetsController =
                ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (windowInsetsController == null) {
            return;
        }
        // Configure the behavior of the hidden system bars
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );
        // Hide both the status bar and the navigation bar
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }

    /**
     * Plays a two-pass fake drag. The first pass moves the pager by magnetude pixels and the
     * repeat moves it back, so it ends where it began. Returns at once if a peek is already
     * running.
     */
    private void animateViewPager(final ViewPager2 pager, final int magnetude, final int duration) {
        if (animator.isRunning()) {
            return;
        }
        // Clearing first stops an earlier setup's callbacks from firing again on the shared
        // animator.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        // Values run from 0 to -magnetude. With RESTART and one repeat, the same range is covered
        // twice.
        animator.setIntValues(0, -magnetude);
        animator.setDuration(duration);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(animation -> {
            // For magnetude 10, values 0, -4, -10 give deltas -4 and -6 on the first pass. On the
            // repeat, with animFactor -1, they give +4 and +6, a net drag of zero.
            final Integer value = (Integer) animation.getAnimatedValue();
            // The value passed to fakeDragBy is the change since the previous update.
            final Integer animatedValue = (value - lastAnimatedValue) * animFactor;
            lastAnimatedValue = value;
            // The first frame starts the fake drag, locks user swipes and hides the tabs. Later
            // frames only drag further.
            if (!pager.isFakeDragging()) {
                pager.beginFakeDrag();
                pager.setUserInputEnabled(false);
                tabLayout.setVisibility(View.GONE);
            }
            pager.fakeDragBy(animatedValue);
            // Every frame schedules its own one-second timer that re-enables input and shows the
            // tabs. The last timer fires about a second after the final frame.
            getmDisposable().add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state -> {
                        pager.setUserInputEnabled(true);
                        tabLayout.setVisibility(View.VISIBLE);
                    }, ExceptionHelper::logException));
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                animFactor = 1;
                lastAnimatedValue = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the drag lets the pager settle and makes isFakeDragging false again, so
                // the navigation clicks take effect.
                pager.endFakeDrag();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The value restarts at 0, so lastAnimatedValue is reset too. Otherwise the
                // repeat's first delta would be measured from -magnetude and jump.
                animFactor = -1;
                lastAnimatedValue = 0;
            }

        });
        animator.start();
    }
}
