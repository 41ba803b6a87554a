/*
 * Decodes the card image off the main thread. On success it puts the image into
 * CardDetailFragment's card and placeholder views and starts the first sparkle, whose
 * RevealEndListener continues the reveal.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.prilelin.tigers_for_googleplay.R;

final class LoadCardImageTask extends AsyncTask {

    private String fileName;
    private CardDetailFragment owner;

    LoadCardImageTask(CardDetailFragment owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    private Bitmap loadBitmap() {
        try {
            // Reads from the app's private files directory by the card's file name. A missing file
            // is logged and yields null.
            InputStream inputStream = this.owner.getActivity().openFileInput(this.fileName);
            // decodeStream returns null for data it can't decode, which onPostExecute treats like
            // a missing file.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return loadBitmap();
    }

    @Override
    protected final void onPostExecute(Object res) {
        Bitmap bitmap = (Bitmap) res;
        // On null, the views keep their layout images and no sparkle or fade runs.
        if (bitmap != null) {
            this.owner.cardImage.setImageBitmap(bitmap);
            this.owner.placeholderImage.setImageBitmap(bitmap);

            Animation sparkleAnim = AnimationUtils.loadAnimation(
                    this.owner.getActivity(), R.anim.reveal_second_sparkle);
            sparkleAnim.setAnimationListener(new RevealEndListener(this.owner));
            this.owner.flashImage.setVisibility(View.VISIBLE);
            this.owner.flashImage.startAnimation(sparkleAnim);
        }
    }
}
