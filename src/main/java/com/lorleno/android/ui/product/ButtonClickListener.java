package com.lorleno.android.ui.product;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import shop.app.core.models.Location;

/**
 * Handles the three detail-screen buttons by index; fragment must be a ProductDetailFragment for
 * every index.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object fragment;
    public final int buttonIndex;

    public ButtonClickListener(int index, Object fragment) {
        buttonIndex = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (buttonIndex) {
            case 0:
                ((ProductDetailFragment) fragment).triggerAddToCart();
                break;
            case 1:
                // Starting the VIEW intent throws when nothing can handle the link; the catch
                // shows a toast instead.
                try {
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    String url = "https://api.whatsapp.com/send?phone="+ "+15555550100";
                    sendIntent.setData(Uri.parse(url));
                    ((ProductDetailFragment) fragment).startActivity(sendIntent);
                } catch(Exception e) {
                    Toast.makeText(((ProductDetailFragment) fragment).getContext(), "Este dispositivo no posee whatsapp", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                Location location = ((ProductDetailFragment) fragment).getViewModel().location.getValue();
                // The click does nothing until the view model has a location.
                if (location != null) {
                    Uri gmmIntentUri = Uri.parse("geo:" + location.latitude + "," + location.longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    ((ProductDetailFragment) fragment).startActivity(mapIntent);
                }
                break;
            default:
                // Only indexes 0, 1 and 2 are valid; any other index throws NullPointerException
                // on click.
                throw null;
        }
    }
}
