/*
 * Shows one revealed card at full size and lets the user close it or share a screenshot of it.
 * onCreateView reads the card's file name and its new and rare flags from the fragment arguments,
 * sets the badges, and starts LoadCardImageTask. That task fills cardImage and placeholderImage
 * and then runs the sparkle and fade chain through RevealEndListener and PlaceholderFadeListener,
 * which reach the package-private image fields directly. onClick captures the whole content view
 * as a bitmap, writes it with saveBitmapToFile and hands the file to another app through an
 * ACTION_SEND intent. onPause stops and releases the background music that CardRevealFragment
 * started.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.ui.LoadingIndicator;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

public class CardDetailFragment extends TabChildFragment {

    /**
     * Root of the inflated layout, kept so onClick can capture it; null until onCreateView has
     * run.
     */
    private View contentView = null;

    /**
     * Package-private so LoadCardImageTask and the reveal listeners can set its bitmap, visibility
     * and animations.
     */
    ImageView cardImage;
    ImageView placeholderImage;

    private ImageView newBadge;
    private ImageView rareBadge;

    /**
     * Target of both sparkle animations that play once the card bitmap has loaded.
     */
    ImageView flashImage;

    /**
     * Name of the file in app-private storage, read from bkey_card_file_name. It is used both to
     * load the image and to look the card up in the database for the share text.
     */
    private String cardFileName;

    /**
     * Writes the bitmap as a JPEG at quality 100 under the capture folder on external storage. The
     * file name never changes, so each share overwrites the previous image. Returns null when the
     * image could not be written.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        // The capture folder resource is appended straight onto the storage root path, so it must
        // carry its own leading separator.
        String parentPath = Environment.getExternalStorageDirectory() + getString(R.string.folder_name_capture_files);
        File parent = new File(parentPath);
        // The result of mkdirs is not checked. If the folder can't be made, the FileOutputStream
        // below throws FileNotFoundException and the method returns null.
        if (! parent.exists()) {
            parent.mkdirs();
        }

        String fileName = getString(R.string.file_name_card_image_capture);
        try {
            FileOutputStream out = new FileOutputStream(new File(parent, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return new File(parent + "/" + fileName);
    }

    /**
     * Back navigation removes this fragment from the child stack, the same as the close button
     * does.
     */
    protected final void onBackPressed() {
        popChildFragment();
    }

    @Override
    public void onClick(View view) {
        // Every click first snapshots the whole content view from its drawing cache, including the
        // close button and ids passed on to the superclass.
        this.contentView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(this.contentView.getDrawingCache());

        switch (view.getId()) {

            case R.id.button_card_detail_close:
                popChildFragment();
                break;

            case R.id.button_card_detail_line_share:
                File lineFile = saveBitmapToFile(bitmap);
                // A failed write ends the share quietly, with no toast.
                if (lineFile == null) {
                    break;
                }

                Intent lineIntent = new Intent(Intent.ACTION_SEND, null);
                lineIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                lineIntent.setType("image/*");
                lineIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lineFile));
                lineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setPackage limits the intent to the single app named by package_name_line. When
                // that app is absent, startActivity throws ActivityNotFoundException, and the
                // catch below turns it into a toast.
                lineIntent.setPackage(getString(R.string.package_name_line));
                try {
                    startActivity(lineIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.toast_line_not_found, Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.button_card_detail_twitter_share:
                File postFile = saveBitmapToFile(bitmap);
                if (postFile == null) {
                    break;
                }
                Uri uri = Uri.fromFile(postFile);

                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                tweetIntent.setType("text/plain");

                CardDao dao = new CardDao(getActivity());
                dao.open();
                // The card row is found by the same file name that the image was loaded from, so
                // the caption and the picture describe the same card.
                CardModel model = CardDao.findByFileName(this.cardFileName);
                // The id is zero-padded to at least three digits: card id 7 gives "No.007", while
                // id 1234 stays "No.1234".
                String content = getString(R.string.prefix_twitter_share)
                                + String.format("No.%1$03d", model.getCardId())
                                + " " + model.getCardTextSns()
                                + getString(R.string.postfix_twitter_post_first) + " "
                                + getString(R.string.postfix_twitter_post_second);
                dao.close();

                tweetIntent.putExtra(Intent.EXTRA_TEXT, content);
                // This call replaces the text/plain type set above. The intent goes out as
                // image/png, with the caption in EXTRA_TEXT and the screenshot in EXTRA_STREAM.
                tweetIntent.setType("image/png");
                tweetIntent.putExtra(Intent.EXTRA_STREAM, uri);
                tweetIntent.setPackage(getString(R.string.package_name_twitter));
                try {
                    startActivity(tweetIntent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.toast_tweet_not_found, Toast.LENGTH_LONG).show();
                }

                break;

            default:
                // Any other clicked id falls through to TabChildFragment.onClick.
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new LoadingIndicator is shown each time the fragment is created.
        LoadingIndicator loadingIndicator = new LoadingIndicator(getActivity());
        loadingIndicator.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_card_detail, null);

        this.newBadge = (ImageView) contentView.findViewById(R.id.imageIsNewBadge);
        this.cardImage = (ImageView) contentView.findViewById(R.id.imageCard);
        this.placeholderImage = (ImageView) contentView.findViewById(R.id.imageCardPlaceholder);
        this.rareBadge = (ImageView) contentView.findViewById(R.id.imageRareBadage);
        this.flashImage = (ImageView) contentView.findViewById(R.id.reveal_flash);

        contentView.findViewById(R.id.button_card_detail_close).setOnClickListener(this);
        contentView.findViewById(R.id.button_card_detail_line_share).setOnClickListener(this);
        contentView.findViewById(R.id.button_card_detail_twitter_share).setOnClickListener(this);

        Bundle extras = getArguments();
        // These keys must match the ones the caller put into the arguments. The reveal screen
        // passes its own arguments through unchanged. A missing file name comes back null.
        this.cardFileName = extras.getString("bkey_card_file_name");
        boolean isNewCard = extras.getBoolean("bkey_is_new_card");
        boolean isRareCard = extras.getBoolean("bkey_is_rare_card");

        // The image is decoded off the main thread, while the badges below are set at once without
        // waiting for it.
        LoadCardImageTask task = new LoadCardImageTask(this, this.cardFileName);
        task.execute();

        // A new card shows the badge. Otherwise the badge is INVISIBLE, so it still keeps its
        // space in the layout.
        if (isNewCard) {
            this.newBadge.setVisibility(View.VISIBLE);
        } else {
            this.newBadge.setVisibility(View.INVISIBLE);
        }

        // The rare badge view is always set; only its drawable differs between rare and normal
        // cards.
        if (isRareCard) {
            this.rareBadge.setImageResource(R.drawable.card_icon_rare_rare_btn);
        } else {
            this.rareBadge.setImageResource(R.drawable.card_icon_rare_natural_btn);
        }

        this.contentView = contentView;

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops and releases the music that CardRevealFragment started. The null check covers the
        // case where no player instance exists.
        if (BgmPlayer.getInstance() != null) {
            BgmPlayer.getInstance().stop();
            BgmPlayer.getInstance().release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header is set only when this fragment is the top one in the stack.
        if (isTopFragment()) {
            setHeader(getActivity(), R.string.title_activity_card_reveal, R.drawable.header_button_share, 0);
        }
    }
}
