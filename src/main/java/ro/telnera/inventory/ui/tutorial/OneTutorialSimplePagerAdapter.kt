/*
 * Feeds tutorial slides to a ViewPager2. The page count follows the list size. For each position,
 * a new OneTutorialFragment is built from a bundle holding that slide serialized to JSON, so the
 * fragment gets a string rather than the object.
 */
package ro.telnera.inventory.ui.tutorial

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.gson.Gson
import ro.telnera.inventory.data.model.pojo.OneTutorialSlideItem

class OneTutorialSimplePagerAdapter(
    private val context: Context, private val itemsList: List<OneTutorialSlideItem>, fm: FragmentManager, lifecycle: Lifecycle)
    : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle().apply {
            // Hands the slide item to the fragment as JSON.
            putString("PARAM_ONE_TUTORIAL_ITEM", Gson().toJson(itemsList[position]))
        }
        // The position indexes itemsList directly, so it is only valid below getItemCount().
        return OneTutorialFragment.newInstance(bundle)
    }
}
