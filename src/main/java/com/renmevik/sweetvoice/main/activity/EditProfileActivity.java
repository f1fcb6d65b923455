/*
 * Lets the user edit an account's vCard nickname and avatar, then sends the vCard through
 * VCardManager. onCreate parses the vCard XML passed in the intent and fills the name, phone and
 * photo views. Tapping the photo offers camera, gallery or removal. A chosen image is scaled to
 * fit 512 pixels, saved, and cropped to at most 192 pixels into a cache file, whose file URL
 * setUpAvatarView then writes into the vCard. The save button copies the name into that same vCard
 * object and sends it, and the outcome returns through the OnVCardSaveListener callbacks.
 */
package com.renmevik.sweetvoice.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.chat.data.extension.file.FileManager;
import com.renmevik.chat.data.extension.vcard.OnVCardSaveListener;
import com.renmevik.chat.data.extension.vcard.VCardManager;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.PermissionsRequester;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EditProfileActivity extends AppCompatActivity implements OnVCardSaveListener{

    @BindView(R.id.user_photo)
    ImageView userPhoto;

    @BindView(R.id.et_name)
    TextView userName;

    @BindView(R.id.user_number)
    TextView userPhone;

    /**
     * Bound, in pixels, that Glide scales the picked image to fit within before it is handed to
     * the cropper.
     */
    public static final int MAX_IMAGE_SIZE = 512;
    /**
     * Largest width and height, in pixels, that the crop activity may produce.
     */
    public static final int MAX_AVATAR_SIZE_PIXELS = 192;
    /**
     * Used both as the camera's temporary file name and as the crop output file name in the cache
     * directory.
     */
    public static final String TEMP_FILE_NAME = "cropped";
    public static final String ROTATE_FILE_NAME = "rotated";
    /**
     * Request code for the camera intent. Codes 4 and 5 are the cases matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 3;
    private static final int REQUEST_PERMISSION_GALLERY = 4;
    private static final int REQUEST_PERMISSION_CAMERA = 5;

    AccountJid account;
    VCard vCard;
    /**
     * Set by takePhoto just before the camera starts. It is read back when the camera returns,
     * because the capture is written to this URI rather than returned in the result intent.
     */
    private Uri photoFileUri;

    /**
     * Crop destination. It is set in beginCrop and becomes null after removing the avatar or after
     * a failed or cancelled crop, which makes setUpAvatarView do nothing.
     */
    private Uri newAvatarImageUri;

    Unbinder unbinder;

    /**
     * The extra keys "account" and "vcard" must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, AccountJid accountJid,String vCardString) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("account",accountJid);
        args.putString("vcard",vCardString);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);

        // Must run before any bound view is used, since the views below and setUPView depend on
        // it.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.title);
        toolbarTitle.setText("Profile");

        ImageView toolbarBack = (ImageView)toolbar.findViewById(R.id.back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView update = (TextView)toolbar.findViewById(R.id.save);
        update.setVisibility(View.VISIBLE);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the whole vCard, including any avatar set earlier by a successful crop;
                // with no vCard read (a parse failure) the save fails.
                if (vCard == null) {
                    onVCardSaveFailed(account);
                    return;
                }
                vCard.setNickName(userName.getText().toString().trim());
                VCardManager.getInstance().saveVCard(account,vCard);
            }
        });


        // Reads the extras bundle written by createIntent.
        account = getIntent().getExtras().getParcelable("account");

        String vCardString = getIntent().getStringExtra("vcard");

        // If parsing throws, vCard stays null and the views stay unfilled. The save button then
        // reports failure instead of sending.
        try {
            vCard = parseVCard(vCardString);
            setUPView();
        } catch (Exception e) {
            LogManager.exception(this,e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh binding is created only so that its unbind nulls the three view fields and
        // removes the photo click listener.
        unbinder = ButterKnife.bind(this);
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so this activity is listed as a save listener only
        // while it is resumed.
        Application.getInstance().addUIListener(OnVCardSaveListener.class, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application.getInstance().removeUIListener(OnVCardSaveListener.class, this);
    }


    /**
     * Assumes bind, a parsed vCard and the account are all set.
     */
    void setUPView(){

        userName.setText(vCard.getNickName());
        // The phone text is the part before "@" with every "z" removed. For example, "z12345@host"
        // gives "z12345", then "12345".
        userPhone.setText(account.toString().split("@")[0].replace("z",""));

        Log.e("setUPView--","account-"+account);

        Log.e("setUPView--","account-"+account.getFullJid());

        userPhoto.setImageDrawable(AvatarManager.getInstance().getAccountAvatar(account));

    }

    /**
     * Accepts only input whose first event is a vCard start tag in the "vcard-temp" namespace.
     * Anything else throws with the unexpected event type, tag name or namespace. Namespace
     * processing must be on, or getNamespace would not return the namespace URI checked below.
     */
    public static VCard parseVCard(String vCardString) throws Exception {
        XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
        xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xml.setInput(new StringReader(vCardString));

        int eventType = xml.next();
        if (eventType != XmlPullParser.START_TAG) {
            throw new IllegalStateException(String.valueOf(eventType));
        }
        if (!"vCard".equals(xml.getName())) {
            throw new IllegalStateException(xml.getName());
        }
        if (!"vcard-temp".equals(xml.getNamespace())) {
            throw new IllegalStateException(xml.getNamespace());
        }

        // Hands the parser, positioned on the root tag, to the Smack provider that builds the
        // VCard.
        return new VCardProvider().parse(xml);
    }


    /**
     * Returning true marks a menu choice as handled, and unknown items return false.
     */
    @OnClick(R.id.user_photo)
    void changeAvatar(){

        PopupMenu popupMenu = new PopupMenu(this, userPhoto );
        popupMenu.inflate(R.menu.change_avatar);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_take_photo:
                        onTakePhotoClick();
                        return true;
                    case R.id.action_choose_from_gallery:
                        onChooseFromGalleryClick();
                        return true;
                    case R.id.action_remove_avatar:
                        removeAvater();
                        return true;
                    default:
                        return false;
                }
            }
        } );
        popupMenu.show();
    }

    /**
     * Shows the default avatar, forgets any pending crop so it is not applied later, and strips
     * the avatar from the vCard. Exceptions from the vCard call are only printed, so the shown
     * image changes either way.
     */
    void removeAvater(){
        userPhoto.setImageDrawable(AvatarManager.getInstance().getDefaultAccountAvatar(account));
        newAvatarImageUri = null;
        try {
            vCard.removeAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the camera permission through the Permissions library. takePhoto runs only once the
     * permission is granted, and denial falls back to the library's own handling.
     */
    private void onTakePhotoClick() {
        Permissions.check(this, Manifest.permission.CAMERA, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                takePhoto();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });

    }

    /**
     * The gallery path asks for WRITE_EXTERNAL_STORAGE before picking an image.
     */
    private void onChooseFromGalleryClick() {
        Permissions.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                chooseFromGallery();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick delivers the image URI in the intent. The camera path instead uses
        // photoFileUri, and a crop result is handled whatever its result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            beginCrop(photoFileUri);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }



    private void chooseFromGallery() {
        Crop.pickImage(this);
    }

    /**
     * Starts only if some app can handle image capture. If the temporary file cannot be created,
     * the error is printed and nothing is launched.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileManager.createTempImageFile(TEMP_FILE_NAME);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                photoFileUri = FileProvider.getUriForFile(this,
                        "com.renmevik.sweetvoice.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Handles results for request codes 4 and 5, retrying the gallery or camera action on grant
     * and showing a toast on denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_GALLERY: {
                if (PermissionsRequester.isPermissionGranted(grantResults)) {
                    chooseFromGallery();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_permission_to_read_files, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case REQUEST_PERMISSION_CAMERA: {
                if (PermissionsRequester.isPermissionGranted(grantResults)) {
                    takePhoto();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_permission_camera, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void beginCrop(final Uri source) {
        // The destination is fixed before preprocessing, so the cropper and setUpAvatarView both
        // point at the same cache file.
        newAvatarImageUri = Uri.fromFile(new File(getCacheDir(), TEMP_FILE_NAME));
        // The background task only posts back to the UI thread, so preprocessAndStartCrop runs on
        // the UI thread after beginCrop has returned.
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                Application.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preprocessAndStartCrop(source);
                    }
                });
            }
        });
    }

    /**
     * Glide decodes the image, scales it to fit within 512 by 512, and re-encodes it to bytes. The
     * bytes are written to the "rotated" file on a background thread, and the crop activity is
     * then started back on the UI thread.
     */
    private void preprocessAndStartCrop(Uri uri) {
        Glide.with(this)
                .load(uri)
                .asBitmap()
                .toBytes()
                .override(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE)
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(final byte[] bytes, GlideAnimation anim) {
                        Application.getInstance().runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                final Uri source = FileManager.saveImage(bytes, ROTATE_FILE_NAME);
                                // If the image could not be saved, the flow stops silently with no
                                // crop and no message.
                                if (source == null) {
                                    return;
                                }
                                Application.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startImageCropActivity(source);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failed image load ends the flow with a toast, and no crop starts.
                        Toast.makeText(getApplicationContext(), R.string.error_during_image_processing, Toast.LENGTH_SHORT).show();
                    }

                });
    }

    private void setUpAvatarView() {
        if (newAvatarImageUri != null) {
            // The crop output always has the same URI. Clearing it first makes the ImageView
            // reload the file instead of skipping an unchanged URI.
            userPhoto.setImageURI(null);
            userPhoto.setImageURI(newAvatarImageUri);
            try {
                if(vCard==null)return;
                // The vCard gets the file URL of the cropped image in the cache directory.
                vCard.setAvatar(new URL(newAvatarImageUri.toString()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

    }


    private void startImageCropActivity(Uri uri) {
        if (this == null) {
            return;
        }
        // The crop reads the preprocessed source, writes to newAvatarImageUri capped at 192 by
        // 192, and reports back with Crop.REQUEST_CROP.
        Crop.of(uri, newAvatarImageUri).withMaxSize(MAX_AVATAR_SIZE_PIXELS, MAX_AVATAR_SIZE_PIXELS).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {

        // Shown for every crop result, including cancelled and failed ones.
        Toast.makeText(getApplicationContext(), "Crop Done", Toast.LENGTH_SHORT).show();

        if (resultCode == RESULT_OK) {
            setUpAvatarView();


        } else {
            if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, R.string.error_during_crop, Toast.LENGTH_SHORT).show();
            }
            // Clearing the destination on cancel or error keeps an unfinished crop out of the
            // vCard.
            newAvatarImageUri = null;
        }
    }



    @Override
    public void onVCardSaveSuccess(AccountJid accountJid) {
        // Also logs the success.
        Toast.makeText(this, "Save Success", Toast.LENGTH_SHORT).show();
        Log.e("vcard","onVCardSaveSuccess");
        // Requests a fresh copy of the saved vCard from VCardManager. finish() runs a second later,
        // off the UI thread's wait, even if the sleep is interrupted.
        VCardManager.getInstance().request(accountJid, accountJid.getFullJid());

        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Application.getInstance().runOnUiThread(EditProfileActivity.this::finish);
                }
            }
        });
    }

    @Override
    public void onVCardSaveFailed(AccountJid accountJid) {
        // Also called directly by the save button when no vCard was parsed.
        Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
    }




}
