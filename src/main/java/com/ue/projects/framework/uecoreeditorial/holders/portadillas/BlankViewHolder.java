package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Vista de un item de un listado de Portadillas.
 * La vista descrita identifica un recurso en blanco, utilizado para indicar la carga de más elementos en
 * un listado de forma continua.
 */

public class BlankViewHolder extends UEPortadillaViewHolder {

    private ProgressBar mProgressBar;

    public BlankViewHolder(View itemView) {
        super(itemView);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.ue_cms_list_blank_item_progress);
    }

    public static BlankViewHolder onCreate(ViewGroup parent) {
        return new BlankViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ue_cms_list_blank_item, parent, false));
    }

    /**
     * Overridable so subclasses can change the spinner colour.
     */
    protected @ColorInt
    int getCustomProgressColor(Context context) {
        return ContextCompat.getColor(context, R.color.alpha_black);
    }

    public void onBind(UECMSListContinuousNavigatioRefreshListener listener) {

        // Before API 21 the spinner is tinted through a colour filter on its drawable; newer
        // versions keep the layout's styling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mProgressBar != null)
                mProgressBar.getIndeterminateDrawable().setColorFilter(getCustomProgressColor(getContext()), PorterDuff.Mode.SRC_IN);
        }

        // Binding this footer is what requests the next page, so every time it comes into view a
        // new load is triggered.
        if (listener != null)
            listener.onContinuousNavigationRefresh();
    }

}
