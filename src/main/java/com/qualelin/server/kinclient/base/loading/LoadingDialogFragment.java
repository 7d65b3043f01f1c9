/*
 * Shows a modal loading dialog whose only content is a chasing-dots spinner tinted with the theme
 * colour, built from an app-compat AlertDialog. Both show overloads catch any exception from the
 * base class, such as a show attempted after the host has saved its state, and log it instead of
 * crashing. The transaction overload then returns -1 in place of a back-stack id.
 */
package com.qualelin.server.kinclient.base.loading;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.zenlavio.ruidan.R;

public class LoadingDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.style_loading_dialog_appcompat);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_login_dialog, null);
        SpinKitView spinKitView = (SpinKitView) view.findViewById(R.id.spin_kit);
        ChasingDots chasingDots = new ChasingDots();
        chasingDots.setColor(getResources().getColor(R.color.theme_color));
        spinKitView.setIndeterminateDrawable(chasingDots);
        builder.setView(view);
        // Both the builder and the fragment are marked non-cancelable, so back presses and outside
        // taps leave the dialog up until code dismisses it.
        builder.setCancelable(false);
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
