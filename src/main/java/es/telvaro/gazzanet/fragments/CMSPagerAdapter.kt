/*
 * Feeds a ViewPager2 with one detail fragment per CMS list entry, giving each news item the titles
 * of its neighbours.
 */
package es.telvaro.gazzanet.fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem

class CMSPagerAdapter(val context: Activity, fragment: Fragment, val mCMSList: CMSList?, val idSection :String) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // A null list gives an empty pager.
        return mCMSList?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        mCMSList?.let {
            val item = mCMSList[position]
            // Neighbour titles are null at the ends: with three items, position 0 gets no previous
            // title and item 1's as next, and position 2 gets no next title. The next title is
            // passed before the previous one.
            val tituloItemAnt = if (position > 0) mCMSList[position - 1].titulo else null
            val tituloItemSig = if (position < mCMSList.size - 1) mCMSList[position + 1].titulo else null

            return when (item) {
                is NoticiaItem -> NoticiaDetailFragment.newInstance(item, tituloItemSig, tituloItemAnt, false, idSection, null)
                else -> NoticiaDetailFragment()
            }
        }
        return NoticiaDetailFragment()
    }
}
