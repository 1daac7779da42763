/*
 * Routes clicks on the product detail screen's three buttons, chosen by the index given at
 * construction, to the fragment it holds. Index 0 asks the fragment to add the product to the
 * cart. Index 1 opens a WhatsApp send link. Index 2 opens the view model's current location in the
 * maps app.
 */
package com.lorleno.android.ui.product;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import shop.app.core.models.Location;

/**
 * Handles the three detail-screen buttons of the given ProductDetailFragment by index.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final ProductDetailFragment fragment;
    public final int buttonIndex;

    public ButtonClickListener(int index, ProductDetailFragment fragment) {
        buttonIndex = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The indices match the order in which ProductDetailFragment.onCreateView attaches
        // listeners: add-to-cart, WhatsApp, map.
        switch (buttonIndex) {
            case 0:
                fragment.triggerAddToCart();
                break;
            case 1:
                // startActivity throws when no app can handle the link, so the catch turns that
                // into a short toast instead of a crash.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    String url = "https://api.whatsapp.com/send?phone="+ "+15555550100";
                    sendIntent.setData(Uri.parse(url));
                    fragment.startActivity(sendIntent);
                } catch(Exception e) {
                    Toast.makeText(fragment.getContext(), "Este dispositivo no posee whatsapp", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // The location comes from the view model's LiveData. If it has no value yet, the
                // click does nothing.
                Location location = fragment.getViewModel().location.getValue();
                if (location != null) {
                    Uri gmmIntentUri = Uri.parse("geo:" + location.latitude + "," + location.longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // setPackage limits the geo: intent to the maps app rather than offering a
                    // chooser.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    fragment.startActivity(mapIntent);
                }
                break;
            default:
                throw null;
        }
    }
}
