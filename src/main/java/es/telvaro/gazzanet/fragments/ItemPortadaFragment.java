/*
 * Shows one CMS item as a pager page, with its section label, title, first author, page counter
 * and thumbnail. newInstance packs the item and both page strings into the arguments, and onCreate
 * reads them back. If no click listener is held, onCreate takes the parent fragment as listener.
 * onCreateView fills the views only when an item is present and forwards a click anywhere on the
 * page to the listener. The thumbnail stays hidden until the image loader reports success.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.interfaces.ImageListener;
import es.telvaro.gazzanet.utils.UEImageLoader;

public class ItemPortadaFragment extends BaseFragment {
    /**
     * Key for the parcelable item; the two page strings use literal keys, which must match between
     * newInstance and onCreate.
     */
    private static final String ARG_CMS_ITEM = "ARG_CMS_ITEM";

    protected CMSItem mCMSItem;

    /**
     * Both page values are kept and shown as the strings given; they are never parsed or checked
     * against each other.
     */
    private String mCurrentPage;
    private String mTotalPages;

    private TextView mCintilloTextView;
    private TextView mTitleTextView;
    private TextView mAuthorTextView;
    private TextView mCurrentPageTextView;
    private TextView mTotalPagesTextView;

    private ImageView mImageView;

    /**
     * May stay null, in which case clicks on the page do nothing.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * The click listener is held only in a field, not in the arguments bundle; a fragment
     * recreated by the system after a configuration change or process death takes its parent
     * fragment (the pager's host) as listener again.
     */
    public static ItemPortadaFragment newInstance(CMSItem item, String totalPages, String numberPage, View.OnClickListener onClickListener) {
        ItemPortadaFragment fragment = new ItemPortadaFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CMS_ITEM, item);
        args.putString("arg_total_pages", totalPages);
        args.putString("arg_current_page", numberPage);
        fragment.setArguments(args);

        fragment.mOnClickListener = onClickListener;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the item stays null, and onCreateView then leaves every view at
            // its layout default.
            mCMSItem = getArguments().getParcelable(ARG_CMS_ITEM);
            mTotalPages = getArguments().getString("arg_total_pages");
            mCurrentPage = getArguments().getString("arg_current_page");
        }
        // A listener passed to newInstance wins, since the parent is consulted only when the field
        // is still null; a parent that isn't a listener leaves it null.
        if (mOnClickListener == null && getParentFragment() instanceof View.OnClickListener) {
            mOnClickListener = (View.OnClickListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View itemPortada = inflater.inflate(getLayoutToLoad(), container, false);

        mCintilloTextView = itemPortada.findViewById(R.id.portadilla_item_section_text);
        mCurrentPageTextView = itemPortada.findViewById(R.id.portadilla_item_current_page_text);
        mTotalPagesTextView = itemPortada.findViewById(R.id.portadilla_item_total_page_text);
        mTitleTextView = itemPortada.findViewById(R.id.ue_cms_list_item_title);
        mAuthorTextView = itemPortada.findViewById(R.id.portadilla_item_author_text);

        mImageView = itemPortada.findViewById(R.id.imageView);

        // loadImage and loadAuthor read the item without a null check, so they must only be called
        // inside this guard.
        if (mCMSItem != null) {
            mCintilloTextView.setText(Html.fromHtml(mCMSItem.getCintillo()));
            mTitleTextView.setText(Html.fromHtml(mCMSItem.getTitulo()));
            mCurrentPageTextView.setText(mCurrentPage);
            mTotalPagesTextView.setText(mTotalPages);
            loadImage(getContext());
            loadAuthor();
        }

        // The wrapper reads the field at click time rather than capturing it, so the null check
        // covers a page that has no listener.
        itemPortada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null){
                    mOnClickListener.onClick(v);
                }
            }
        });

        return itemPortada;
    }

    /**
     * Only the first signature is used: with two signatures only the first name appears, and the
     * view is hidden when the list is null or empty or that first name is empty.
     */
    private void loadAuthor() {
        if(mAuthorTextView!=null){
            if( mCMSItem.getFirmas() != null && mCMSItem.getFirmas().size() > 0 ) {
                if (!TextUtils.isEmpty(mCMSItem.getFirmas().get(0).getName())) {
                    mAuthorTextView.setVisibility(View.VISIBLE);
                    mAuthorTextView.setText(Html.fromHtml(mCMSItem.getFirmas().get(0).getName()));
                } else {
                    mAuthorTextView.setVisibility(View.GONE);
                }
            } else {
                mAuthorTextView.setVisibility(View.GONE);
            }
        }
    }

    private void loadImage(Context context) {
        // The image is hidden before loading starts, and onError leaves it hidden, so a failed
        // load shows no image area.
        mImageView.setVisibility(View.GONE);
        if (mImageView != null && mCMSItem.getThumbnail() != null && mCMSItem.getThumbnail() instanceof MultimediaImagen) {
            MultimediaImagen imagen = (MultimediaImagen)mCMSItem.getThumbnail();
            // Only a MultimediaImagen thumbnail is loaded; any other thumbnail type leaves the
            // image hidden.
            UEImageLoader.loadImage(getContext(), imagen.getUrl(), mImageView, 800, new ImageListener() {
                @Override
                public void onSuccess() {
                    mImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * onCreateView inflates whatever this returns, so a subclass that overrides it must supply a
     * layout with the same view ids.
     */
    @Override
    protected int getLayoutToLoad() {
        return R.layout.portada_item_layout;
    }
}
