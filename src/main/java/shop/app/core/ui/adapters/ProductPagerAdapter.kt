/*
 * Feeds a ViewPager one ImageView per storage path: the pager asks instantiateItem for a page,
 * which adds the view and starts an asynchronous Glide load, and destroyItem takes the view out
 * again.
 */
package shop.app.core.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage

/** The product's photos, one page each, loaded by Glide from Firebase Storage paths. */
class ProductPagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * After replacing this list, notifyDataSetChanged must be called for the pager to see the new
     * count.
     */
    @JvmField var images: List<String> = emptyList()

    override fun getCount() = images.size

    /**
     * The page key returned by instantiateItem is the ImageView itself, so a view matches a page
     * only by identity.
     */
    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(imageView)
        Glide.with(context).load(FirebaseStorage.getInstance().getReference(images[position])).into(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
}
