/*
 * Binds a Realm result list of chat messages to RecyclerView rows, picking a hint, incoming,
 * outgoing or action layout per position and filling in text, times, status icons, tinted
 * balloons, avatars and attachment previews. Attachments load from a stored local path when that
 * file exists; otherwise they are fetched from the URL in the message text. The local path or
 * image size found is then written back to the MessageItem by Realm transaction, so later binds
 * take the local branch. While ChatFragment's static forward flag is set, row taps toggle messages
 * in selectedMessages. Reply messages carry the quoted message's timestamp after a "@@@@@"
 * separator.
 */
package com.renmevik.sweetvoice.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.renmevik.chat.data.SettingsManager;
import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.database.MessageDatabaseManager;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.chat.data.extension.file.FileManager;
import com.renmevik.chat.data.extension.muc.MUCManager;
import com.renmevik.chat.data.extension.muc.RoomContact;
import com.renmevik.chat.data.extension.otr.OTRManager;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.chat.data.message.AbstractChat;
import com.renmevik.chat.data.message.ChatAction;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.chat.ui.color.ColorManager;
import com.renmevik.chat.utils.StringUtils;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.chat.ForwardMessage.OnForwardFirstMessageSelection;
import com.renmevik.sweetvoice.chat.ForwardMessage.OnMessageSelectedListListener;
import com.renmevik.sweetvoice.main.Application;

import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Also serves as the target for starting a forward selection, through addFirstSelectedMessage.
 */
public class ChatMessageAdapter extends RealmRecyclerViewAdapter<MessageItem, ChatMessageAdapter.BasicMessage> implements OnForwardFirstMessageSelection {
    private static final String LOG_TAG = ChatMessageAdapter.class.getSimpleName();

    public static final int VIEW_TYPE_INCOMING_MESSAGE = 2;
    public static final int VIEW_TYPE_OUTGOING_MESSAGE = 3;
    private static final int VIEW_TYPE_ACTION_MESSAGE = 4;
    private static final int VIEW_TYPE_HINT = 1;

    Drawable d;
    public int i;
    private RecyclerView realmRecyclerView;

    private final Context context;
    private final Message.MessageClickListener messageClickListener;
    /**
     * Chat parameters.
     */
    private AccountJid account;
    private UserJid user;
    /**
     * Set once in the constructor. When true, headers show the sender resource, action rows name
     * the resource, and incoming messages from our own nickname are laid out as outgoing.
     */
    private boolean isMUC;
    /**
     * Assigned only when isMUC is true and stays null otherwise; getItemViewType reads it only
     * behind an isMUC check.
     */
    private Resourcepart mucNickname;
    private final int appearanceStyle;
    private Listener listener;
    /**
     * Item count seen at the last onChange. onChange compares it with the new count so the
     * listener learns the count from before the change.
     */
    private int prevItemCount;
    /**
     * Unique ids of encrypted messages whose raw text should still be shown.
     * addOrRemoveItemNeedOriginalText toggles them and setUpMessage reads them.
     */
    private List<String> itemsNeedOriginalText;
    /**
     * Gate for reply taps, shared by every row. The first tap sets it, and a runnable posted 1.5 s
     * later clears it, so further taps on any reply in that window do nothing.
     */
    boolean isClicked=false;
    @Override
    public void addFirstSelectedMessage(MessageItem messageItem) {
        selectedMessages= new ArrayList<>();
        selectedMessages.add(messageItem);
        onMessageSelectedListListener.selectedMessageList(selectedMessages);
    }

    /**
     * Null until addFirstSelectedMessage runs or a row is bound outside forward mode. The
     * forward-mode click handler and bind both dereference it, so one of those must have created
     * it first.
     */
    public ArrayList<MessageItem> selectedMessages ;
    private OnMessageSelectedListListener onMessageSelectedListListener ;

    /**
     * The true passed to super turns on auto-update for the Realm results. The chat counts as a
     * group chat when MUCManager has a room for the bare JID, and only then is the nickname
     * fetched. The ChatFragment serves as both the message click listener and the update Listener.
     * prevItemCount starts from getItemCount, which gives 0 if the results have not loaded yet.
     */
    public ChatMessageAdapter(Context context, RealmResults<MessageItem> realmResults, AbstractChat chat,
                              ChatFragment messageClickListener, OnMessageSelectedListListener onMessageSelectedListListener) {
        super(context, realmResults, true);
        this.context = context;
        this.messageClickListener = messageClickListener;
        account = chat.getAccount();
        user = chat.getUser();
        this.onMessageSelectedListListener=onMessageSelectedListListener;
        isMUC = MUCManager.getInstance().hasRoom(account, user.getJid().asEntityBareJidIfPossible());
        if (isMUC) {
            mucNickname = MUCManager.getInstance().getNickname(account, user.getJid().asEntityBareJidIfPossible());
        }
        appearanceStyle = SettingsManager.chatsAppearanceStyle();
        this.listener = messageClickListener;
        prevItemCount = getItemCount();
        itemsNeedOriginalText = new ArrayList<>();
    }

    /**
     * Calling this twice with the same id undoes the first call. Ids are added only when absent,
     * so the list never holds duplicates.
     */
    public void addOrRemoveItemNeedOriginalText(String itemUniqueId) {
        if (itemsNeedOriginalText.contains(itemUniqueId)) {
            itemsNeedOriginalText.remove(itemUniqueId);
        } else {
            itemsNeedOriginalText.add(itemUniqueId);
        }
    }

    /**
     * Order matters: setStatusIcon sets the progress bar for upload messages, and the isInProgress
     * check after it decides the bar's final visibility. Attachments come next, and the balloon
     * background is styled last.
     */
    private void setUpOutgoingMessage(Message messageHolder, MessageItem messageItem) {
        setUpMessage(messageItem, messageHolder);
        OutgoingMessage outgoingMessage = (OutgoingMessage) messageHolder;
        setStatusIcon(messageItem, outgoingMessage);

        if (messageItem.isInProgress()) {
            outgoingMessage.progressBar.setVisibility(View.VISIBLE);
        } else {
            outgoingMessage.progressBar.setVisibility(View.GONE);
        }
        setUpImage(messageItem, outgoingMessage);
        setUpMessageBalloonBackground(messageHolder.messageBalloon,
                context.getResources().getColorStateList(R.color.outgoing_message_color_state_dark),
                R.drawable.message_outgoing_states);
    }


    /**
     * All three attachment views are hidden first because holders are recycled, and a previous
     * message may have shown any of them. Only image messages with image loading enabled go
     * further. Audio is tested before image, so a path or URL that counts as audio never reaches
     * the image branch; anything else is shown as a file. A placeholder text is set before each
     * asynchronous load.
     */
    private void setUpImage(MessageItem messageItem, final Message messageHolder) {
        messageHolder.messageImage.setVisibility(View.GONE);
        messageHolder.audioLayout.setVisibility(View.GONE);
        messageHolder.fileView.setVisibility(View.GONE);
        if (messageItem.isImage() && SettingsManager.connectionLoadImages()) {
            if (FileManager.isFileAudio(messageItem.getFilePath()) || FileManager.isAudioUrl(messageItem.getText())) {
                messageHolder.messageText.setText("Retrieving Audio...");
                setUPAudio(messageItem, messageHolder);
            } else if (FileManager.isFileImage(messageItem.getFilePath()) || FileManager.isImageUrl(messageItem.getText())) {
                messageHolder.messageText.setText("Retrieving Image...");
                // A stored path is tried first. If the file cannot be loaded, the path is cleared
                // in the database, so a later bind falls through to the URL branch and downloads
                // it again.
                if (messageItem.getFilePath() != null) {
                    boolean res = FileManager.loadImageFromFile(context, messageItem.getFilePath(), messageHolder.messageImage);
                    if (res) {
                        messageHolder.messageImage.setVisibility(View.VISIBLE);
                        messageHolder.messageText.setVisibility(View.GONE);
                    } else {
                        final String uniqueId = messageItem.getUniqueId();
                        MessageDatabaseManager.getInstance().getRealmUiThread().executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                MessageItem changedMessageItem = realm.where(MessageItem.class)
                                        .equalTo("uniqueId", uniqueId).findFirst();
                                if (changedMessageItem != null) {
                                    changedMessageItem.setFilePath(null);
                                }
                            }
                        });
                    }
                } else {
                    // No local file: the image comes from the URL held in the message text.
                    ViewGroup.LayoutParams layoutParams = messageHolder.messageImage.getLayoutParams();

                    Integer width = messageItem.getImageWidth();
                    Integer height = messageItem.getImageHeight();
                    // With stored dimensions the view is sized before Glide loads, so the row
                    // keeps its final height while the image arrives.
                    if (width != null && height != null) {
                        FileManager.scaleImage(layoutParams, height, width);

                        Glide.with(context)
                                .load(messageItem.getText())
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        messageHolder.messageImage.setVisibility(View.GONE);
                                        messageHolder.messageText.setVisibility(View.VISIBLE);

                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        // Returning false lets Glide put the loaded drawable into
                                        // the ImageView itself.
                                        return false;
                                    }
                                })
                                .into(messageHolder.messageImage);

                        // The image view is shown at once, before loading completes, so the sized
                        // space is reserved.
                        messageHolder.messageImage.setVisibility(View.VISIBLE);
                        messageHolder.messageText.setVisibility(View.GONE);
                    } else {
                        // No stored size: the image is fetched as a bitmap to learn its size. The
                        // size and a saved copy are then persisted, so the next bind takes the
                        // sized or local-file branch.
                        final String uniqueId = messageItem.getUniqueId();
                        final String remoteURL = messageItem.getText();
                        Glide.with(context).load(messageItem.getText())
                                .asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                final int width = resource.getWidth();
                                final int height = resource.getHeight();

                                // A bitmap with a zero width or height falls back to showing the
                                // text.
                                if (width > 0 && height > 0) {
                                    try {
                                        Log.e("onResourceReady--", "getRealmUiThread");
                                        URL url = new URL(remoteURL);
                                        String path = url.getPath();

                                        // The file name is the last path segment, lowercased. For
                                        // example, a path of "/up/Photo.JPG" gives "photo.jpg"; a
                                        // path ending in '/' gives an empty name.
                                        final String filename = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
                                        MessageDatabaseManager.getInstance().getRealmUiThread().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                // The save runs inside the asynchronous transaction,
                                                // off the UI thread. A null result leaves filePath
                                                // unset, but the width and height are still stored.
                                                String pathToFile = FileManager.saveImage(resource, filename, getFileDirectory("image"));

                                                MessageItem changedMessageItem = realm.where(MessageItem.class).equalTo("uniqueId", uniqueId).findFirst();
                                                if (changedMessageItem != null) {
                                                    changedMessageItem.setImageWidth(width);
                                                    changedMessageItem.setImageHeight(height);

                                                    if (pathToFile != null) {
                                                        changedMessageItem.setFilePath(pathToFile);
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // layoutParams is the one captured before the load, so scaling
                                    // applies to the ImageView's current params.
                                    FileManager.scaleImage(layoutParams, height, width);
                                    messageHolder.messageImage.setImageBitmap(resource);
                                    messageHolder.messageImage.setVisibility(View.VISIBLE);
                                    messageHolder.messageText.setVisibility(View.GONE);
                                } else {
                                    messageHolder.messageImage.setVisibility(View.GONE);
                                    messageHolder.messageText.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            } else {

                messageHolder.messageText.setText("Retrieving File...");
                setUpFileView(messageItem, messageHolder);
            }
        }
    }

    /**
     * Three cases. An existing local file shows its duration. A stored path whose file is gone
     * clears the path, leaving the placeholder until the next bind. No stored path downloads the
     * file in the background, then shows the duration and stores the path.
     */
    private void setUPAudio(final MessageItem messageItem, final Message messageHolder) {
        Log.e("setUPAudio", "Audio Recived");
        if (messageItem.getFilePath() != null) {
            String filePath = messageItem.getFilePath();
            File file = new File(filePath);
            if (file.exists()) {
                long millis = getDuration(filePath);

                // Formats minutes and leftover seconds. For example, 125000 ms gives 2 minutes and
                // 125 − 120 = 5 seconds, which prints as "02:05". Minutes are not capped at 59, so
                // 3700000 ms prints "61:40".
                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                        (millis))
                );

                messageHolder.audioLayout.setVisibility(View.VISIBLE);
                messageHolder.ProgressText.setText(hms);

                messageHolder.messageImage.setVisibility(View.GONE);
                messageHolder.messageText.setVisibility(View.GONE);
            } else {
                final String uniqueId = messageItem.getUniqueId();

                // The path is cleared asynchronously and the row keeps its placeholder text; a
                // rebind after the change takes the download branch.
                Realm realm = MessageDatabaseManager.getInstance().getRealmUiThread();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        MessageItem changedMessageItem = realm.where(MessageItem.class)
                                .equalTo("uniqueId", uniqueId).findFirst();
                        if (changedMessageItem != null) {
                            changedMessageItem.setFilePath(null);
                        }
                    }
                });
            }
        } else {

            final String remoteURL = messageItem.getText();
            // This is the UI-thread Realm, and it is used only inside the runnable posted back to
            // the UI thread, because Realm instances are confined to the thread that opened them.
            final Realm realm = MessageDatabaseManager.getInstance().getRealmUiThread();
            final String uniqueId = messageItem.getUniqueId();
            // The download and the duration read run on a background thread. Any exception from
            // URL parsing, downloading or reading metadata is caught and logged, which leaves the
            // row on its placeholder.
            Application.getInstance().runInBackgroundUserRequest(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(remoteURL);
                        String path = url.getPath();

                        final String filename = path.substring(path.lastIndexOf('/') + 1).toLowerCase();


                        final String filePath = FileManager.downloadFile(remoteURL, filename, getFileDirectory("audio"));

                        long millis = getDuration(filePath);

                        String hms = String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(millis),
                                TimeUnit.MILLISECONDS.toSeconds(millis) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                                (millis)));

                        // View changes and the Realm write must happen on the UI thread, so both
                        // are posted there. The write itself runs asynchronously.
                        Application.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        try {
                                            Log.e("onResourceReady--", "getRealmUiThread");
                                            Log.e("filepath", filePath);

                                            MessageItem changedMessageItem = realm.where(MessageItem.class)
                                                    .equalTo("uniqueId", uniqueId).findFirst();

                                            if (changedMessageItem != null) {
                                                changedMessageItem.setFilePath(filePath);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                messageHolder.audioLayout.setVisibility(View.VISIBLE);
                                messageHolder.ProgressText.setText(hms);

                                messageHolder.messageImage.setVisibility(View.GONE);
                                messageHolder.messageText.setVisibility(View.GONE);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Follows the same three cases as setUPAudio, but shows a document name in place of a
     * duration. A local file shows its own name; a downloaded one shows the name taken from the
     * URL path.
     */
    private void setUpFileView(final MessageItem messageItem, final Message messageHolder) {
        Log.e("setUpFileView", "File Recived");
        if (messageItem.getFilePath() != null) {
            String filePath = messageItem.getFilePath();
            File file = new File(filePath);
            String fileName = file.getName();
            if (file.exists()) {
                messageHolder.audioLayout.setVisibility(View.GONE);
                messageHolder.messageImage.setVisibility(View.GONE);
                messageHolder.messageText.setVisibility(View.GONE);
                messageHolder.fileView.setVisibility(View.VISIBLE);
                messageHolder.docName.setText(fileName);

            } else {
                // A stored path whose file no longer exists is cleared, so a later bind downloads
                // the document again.
                final String uniqueId = messageItem.getUniqueId();

                Realm realm = MessageDatabaseManager.getInstance().getRealmUiThread();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        MessageItem changedMessageItem = realm.where(MessageItem.class)
                                .equalTo("uniqueId", uniqueId).findFirst();
                        if (changedMessageItem != null) {
                            changedMessageItem.setFilePath(null);
                        }
                    }
                });
            }
        } else {

            final String remoteURL = messageItem.getText();
            final Realm realm = MessageDatabaseManager.getInstance().getRealmUiThread();
            final String uniqueId = messageItem.getUniqueId();

            Application.getInstance().runInBackgroundUserRequest(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(remoteURL);
                        String path = url.getPath();

                        // Same naming rule as for images: the last URL path segment, lowercased.
                        final String filename = path.substring(path.lastIndexOf('/') + 1).toLowerCase();


                        final String filePath = FileManager.downloadDoc(remoteURL, filename, getFileDirectory("file"));


                        // Switches back to the UI thread to store the path and to show the
                        // document view with its name.
                        Application.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        try {
                                            Log.e("onResourceReady--", "getRealmUiThread");
                                            Log.e("filepath", filePath);

                                            MessageItem changedMessageItem = realm.where(MessageItem.class)
                                                    .equalTo("uniqueId", uniqueId).findFirst();

                                            if (changedMessageItem != null) {
                                                changedMessageItem.setFilePath(filePath);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                messageHolder.audioLayout.setVisibility(View.GONE);
                                messageHolder.messageImage.setVisibility(View.GONE);
                                messageHolder.messageText.setVisibility(View.GONE);
                                messageHolder.fileView.setVisibility(View.VISIBLE);
                                messageHolder.docName.setText(filename);
                            }
                        });

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * The path is parsed as a Uri and the duration is returned in milliseconds. If the retriever
     * reports no duration, extractMetadata returns null and the duration is 0.
     */
    int getDuration(String path) {
        Uri uri = Uri.parse(path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Failures to open the source propagate to the caller; the finally block still
            // releases the retriever.
            mmr.setDataSource(context, uri);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // parseInt keeps durations within int range, which is about 24.8 days in milliseconds.
            return durationStr == null ? 0 : Integer.parseInt(durationStr);
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With the external-storage write permission, files go to type folders on shared storage;
     * without it, they go to folders under the app's private files directory. An unknown type
     * gives null. Nothing here creates the directories.
     */
    private File getFileDirectory(String fileType) {
        File dir;
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            switch (fileType){
                case "image":
                    dir = new File(storagePath + "/zuniro/image/");
                    break;
                case "audio":
                    dir = new File(storagePath + "/zuniro/audio/");
                    break;
                case "file":
                    dir = new File(storagePath + "/zuniro/doc/");
                    break;
                default:
                    dir=null;
            }


            return dir;
        } else {
            switch (fileType){
                case "image":
                    dir = new File(Application.getInstance().getFilesDir(), "image");
                    break;
                case "audio":
                    dir = new File(Application.getInstance().getFilesDir(), "audio");
                    break;
                case "file":
                    dir = new File(Application.getInstance().getFilesDir(), "doc");
                    break;
                default:
                    dir= null;
            }
            return dir;
        }
    }

    /**
     * Steps run in a fixed order: text and time, archive icon, tinted balloon, avatar,
     * attachments, then a final check for blank text. That check runs after setUpAvatar so it can
     * hide the avatar. On a later bind with text, setUpAvatar brings it back.
     */
    private void setUpIncomingMessage(IncomingMessage messageHolder, MessageItem messageItem) {
        setUpMessage(messageItem, messageHolder);
        // For incoming rows the status icon only marks messages that came from the message
        // archive.
        if (messageItem.isReceivedFromMessageArchive()) {
            messageHolder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            messageHolder.statusIcon.setVisibility(View.GONE);
        }
        setUpMessageBalloonBackgroundIncoming(messageHolder.messageBalloon,
                ColorManager.getInstance().getChatIncomingBalloonColorsStateList(account),
                R.drawable.message_incoming);
        setUpAvatar(messageItem, messageHolder);
        setUpImage(messageItem, messageHolder);

        //Test message is empty and don't show it. It's not correct.
        if (messageItem.getText().trim().isEmpty()) {
            messageHolder.messageBalloon.setVisibility(View.GONE);
            messageHolder.messageTime.setVisibility(View.GONE);
            messageHolder.avatar.setVisibility(View.GONE);
            LogManager.w(this, "Empty message! Hidden, but need to correct");
        } else {
            messageHolder.messageBalloon.setVisibility(View.VISIBLE);
            messageHolder.messageTime.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void setUpMessageBalloonBackground(View messageBalloon, ColorStateList colorStateList, int defaultId) {
        if (SettingsManager.interfaceTheme() == SettingsManager.InterfaceTheme.dark) {
            final Drawable drawable = messageBalloon.getBackground();
            // From Lollipop on, the drawable can be tinted in place; earlier versions need a
            // DrawableCompat wrapper set back as the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTintList(colorStateList);
            } else {
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(wrappedDrawable, colorStateList);
                final int paddingLeft = messageBalloon.getPaddingLeft();
                final int paddingTop = messageBalloon.getPaddingTop();
                final int paddingRight = messageBalloon.getPaddingRight();
                final int paddingBottom = messageBalloon.getPaddingBottom();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    messageBalloon.setBackground(wrappedDrawable);
                } else {
                    messageBalloon.setBackgroundDrawable(wrappedDrawable);
                }
                messageBalloon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        } else {
            final int paddingLeft = messageBalloon.getPaddingLeft();
            final int paddingTop = messageBalloon.getPaddingTop();
            final int paddingRight = messageBalloon.getPaddingRight();
            final int paddingBottom = messageBalloon.getPaddingBottom();
            messageBalloon.setBackgroundResource(defaultId);
            Drawable drawable = messageBalloon.getBackground();
            drawable.setLevel(AccountManager.getInstance().getColorLevel(account));
            messageBalloon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @SuppressWarnings("deprecation")
    private void setUpMessageBalloonBackgroundIncoming(View messageBalloon, ColorStateList colorStateList, int defaultId) {
        final Drawable drawable = messageBalloon.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTintList(colorStateList);
        } else {
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(wrappedDrawable, colorStateList);
            final int paddingLeft = messageBalloon.getPaddingLeft();
            final int paddingTop = messageBalloon.getPaddingTop();
            final int paddingRight = messageBalloon.getPaddingRight();
            final int paddingBottom = messageBalloon.getPaddingBottom();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                messageBalloon.setBackground(wrappedDrawable);
            } else {
                messageBalloon.setBackgroundDrawable(wrappedDrawable);
            }
            messageBalloon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public int getItemCount() {
        // While the query is invalid or still loading asynchronously, the list reports no rows, so
        // positions are never bound against partial results.
        if (realmResults.isValid() && realmResults.isLoaded()) {
            return realmResults.size();
        }
        return 0;
    }

    /**
     * RecyclerView.NO_POSITION gives null. Positions past the end also give null rather than
     * throwing.
     */
    @Nullable
    public MessageItem getMessageItem(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        if (position < realmResults.size()) {
            return realmResults.get(position);
        } else {
            return null;
        }
    }

    @Override
    public BasicMessage onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HINT: {
                return new BasicMessage(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_info, parent, false));
            }
            case VIEW_TYPE_INCOMING_MESSAGE: {
                return new IncomingMessage(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_incoming_message, parent, false), messageClickListener, appearanceStyle);
            }
            case VIEW_TYPE_OUTGOING_MESSAGE: {
                return new OutgoingMessage(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_outgoing_message, parent, false), messageClickListener, appearanceStyle);
            }
            case VIEW_TYPE_ACTION_MESSAGE: {
                return new BasicMessage(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_action_message, parent, false));
            }
            default:
                return null;
        }
    }

    /**
     * Holder of the row being bound, reset at the start of every bind; only incoming and outgoing
     * rows set it.
     */
    Message messageHolder;

    /**
     * Shared state for the reply jump: the target row's view, and its position, where -1 means no
     * highlight is pending.
     */
    View item;
    int itemPosition;

    @Override
    public void onBindViewHolder(final BasicMessage holder, int position) {
        final int viewType = getItemViewType(position);
        final MessageItem messageItem = getMessageItem(position);

        messageHolder = null;
        if (viewType == VIEW_TYPE_INCOMING_MESSAGE) {
            messageHolder=((IncomingMessage) holder);
        }else if (viewType == VIEW_TYPE_OUTGOING_MESSAGE) {
            // messageHolder is declared as Message, so messageRootLayout below resolves to
            // Message's field. Each subclass constructor fills its own same-named field from the
            // same view id, so both point to one view.
            messageHolder=((Message) holder);
        }
              if (messageHolder != null) {
                  if (ChatFragment.forwardFlag) {
                      messageHolder.messageRootLayout.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // Tapping a row in forward mode adds it to the selection or removes
                              // it, then reports the whole list each time.
                              if (selectedMessages.contains(messageItem)) {
                                  selectedMessages.remove(messageItem);
                              } else {
                                  selectedMessages.add(messageItem);
                              }
                              onMessageSelectedListListener.selectedMessageList(selectedMessages);
                          }
                      });

                      if (selectedMessages.contains(messageItem)) {
                          messageHolder.messageRootLayout.setBackgroundColor(Color.parseColor("#77b2ff"));
                      } else {
                          messageHolder.messageRootLayout.setBackgroundColor(Color.parseColor("#e3e4e3"));
                      }
                  } else {
                      // Outside forward mode every message bind starts a new empty selection and
                      // restores the default row color, so leaving forward mode clears earlier
                      // picks as rows rebind.
                      selectedMessages = new ArrayList<>();
                      messageHolder.messageRootLayout.setBackgroundColor(Color.parseColor("#e3e4e3"));
                  }
        }
        if (messageItem == null) {
            LogManager.w(LOG_TAG, "onBindViewHolder Null message item. Position: " + position);
            return;
        }
        switch (viewType) {
            case VIEW_TYPE_HINT:
                break;
            case VIEW_TYPE_OUTGOING_MESSAGE:
                setUpOutgoingMessage((Message) holder, messageItem);
                break;
            case VIEW_TYPE_INCOMING_MESSAGE:
                setUpIncomingMessage((IncomingMessage) holder, messageItem);
                break;
            case VIEW_TYPE_ACTION_MESSAGE:
                // Action rows show "time: action text". The actor is the sender resource in a
                // group chat, or the best roster contact's name otherwise.
                ChatAction action = MessageItem.getChatAction(messageItem);
                String timeText = StringUtils.getSmartTimeText(context, new Date(messageItem.getTimestamp()));
                String who;
                if (isMUC) {
                    who = messageItem.getResource().toString();
                } else {
                    AbstractContact contact = RosterManager.getInstance().getBestContact(account, messageItem.getUser());
                    who = contact.getName();
                }
                holder.messageText.setText(timeText + ": " + action.getText(context, who, MessageItem.getSpannable(messageItem).toString()));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= realmResults.size()) {
            return VIEW_TYPE_HINT;
        }
        final MessageItem messageItem = getMessageItem(position);
        if (messageItem == null) {
            return 0;
        }

        if (messageItem.getAction() != null) {
            return VIEW_TYPE_ACTION_MESSAGE;
        } else if (messageItem.isIncoming()) {
            if (isMUC && messageItem.getResource().equals(mucNickname)) {
                return VIEW_TYPE_OUTGOING_MESSAGE;
            } else {
                return VIEW_TYPE_INCOMING_MESSAGE;
            }
        } else {
            return VIEW_TYPE_OUTGOING_MESSAGE;
        }
    }

    @Override
    public void onChange() {
        try {
            notifyDataSetChanged();
        } catch (Exception ex) {
        }
        listener.onMessagesUpdated();

        int newCount = getItemCount();
        if (prevItemCount != newCount) {
            listener.onMessageNumberChanged(prevItemCount);
            prevItemCount = newCount;
        }
    }

    /**
     * Result of the latest setOldMessageItem call, shared by all rows, so each reply bind or reply
     * tap overwrites it.
     */
    MessageItem oldMessageItem;

    /**
     * Runs synchronously on the UI-thread Realm, so the field is set when this returns. The lookup
     * matches the timestamp exactly and takes the first match, so if two messages share a
     * timestamp, the first is used. If none matches, the field becomes null.
     */
    void setOldMessageItem(final long timeStamp) {
        MessageDatabaseManager.getInstance().getRealmUiThread().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                oldMessageItem = realm.where(MessageItem.class)
                        .equalTo("timestamp", timeStamp)
                        .findFirst();
            }
        });
    }

    /**
     * Fills the header, encryption mark, reply preview, body text, decryption notice and time for
     * incoming and outgoing rows.
     */
    private void setUpMessage(final MessageItem messageItem, final Message messageHolder) {
        if (isMUC) {
            messageHolder.messageHeader.setText(messageItem.getResource());
            messageHolder.messageHeader.setVisibility(View.VISIBLE);
        } else {
            messageHolder.messageHeader.setVisibility(View.GONE);
        }

        if (messageItem.isEncrypted()) {
            messageHolder.ivEncrypted.setVisibility(View.VISIBLE);
        } else {
            messageHolder.ivEncrypted.setVisibility(View.GONE);
        }

        final String message = messageItem.getText();
        // For example, "Hi@@@@@q@@@@@123456" splits into ["Hi", "q", "123456"] and becomes a reply
        // to the message stamped 123456. "Hi@@@@@q" gives two parts, and "Hi" alone gives one.
        // Java's split drops trailing empty parts, so "Hi@@@@@q@@@@@" also gives two.
        String[] items = message.split("@@@@@");

        // \d{1,18} limits the third part to 18 digits, which always fits in a long because
        // Long.MAX_VALUE has 19 digits. A three-part text with a non-numeric third part falls to
        // the last branch and shows only the first part.
        if ((items.length == 3) && messageItem.getText().contains("@@@@@") && items[2].trim().matches("\\d{1,18}")) {

            // Only a third part that is a decimal number, once trimmed, marks a reply, so
            // Long.valueOf cannot throw. The lookup is synchronous, so oldMessageItem already
            // holds its result by the time the reply views below read it.
            setOldMessageItem(Long.valueOf(items[2].trim()));

            // The tap repeats the lookup because oldMessageItem may since have been overwritten by
            // another row's bind. The quoted message's index decides the scroll: index 7 scrolls
            // to 6 and index 0 scrolls to 0. In forward mode there is no scroll, but the highlight
            // still runs.
            messageHolder.replyViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isClicked) {

                        try {
                            isClicked = true;
                            Application.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setOldMessageItem(Long.valueOf(items[2].trim()));
                                    if (ChatFragment.realmRecyclerView != null && oldMessageItem != null) {
                                        itemPosition = realmResults.indexOf(oldMessageItem);
                                        if (itemPosition > 0 && !ChatFragment.forwardFlag) {
                                            ChatFragment.realmRecyclerView.smoothScrollToPosition(itemPosition - 1);
                                        } else if (!ChatFragment.forwardFlag) {
                                            ChatFragment.realmRecyclerView.smoothScrollToPosition(itemPosition);
                                        }

                                        Log.d(EventBus.TAG, "ScrollingSection: " + realmResults.indexOf(oldMessageItem));
                                        item = ChatFragment.realmRecyclerView.getLayoutManager().findViewByPosition(itemPosition);
                                        // If the target row is not laid out yet, a one-shot scroll
                                        // listener waits for the next scroll, looks the row up
                                        // once, highlights it, clears itemPosition and removes
                                        // itself. A visible row is highlighted at once.
                                        if (item == null && itemPosition >= 0) {
                                            ChatFragment.realmRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                @Override
                                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                    super.onScrolled(recyclerView, dx, dy);
                                                    if (itemPosition >= 0) {

                                                        item = recyclerView.getLayoutManager().findViewByPosition(itemPosition);
                                                        Log.d(EventBus.TAG, "ScrollingSection: " + item);
                                                        if (item != null) {
                                                            item.setBackgroundColor(Color.parseColor("#77b2ff"));
                                                        }
                                                        itemPosition = -1;
                                                    }
                                                    recyclerView.removeOnScrollListener(this);
                                                }
                                            });

                                        } else if (itemPosition >= 0) {
                                            item.setBackgroundColor(Color.parseColor("#77b2ff"));
                                            itemPosition = -1;
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        } finally {
                            // Reset the highlight after a delay of 1.5 seconds
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Reset background back to its original color
                                    if (item != null) {
                                        item.setBackgroundColor(Color.parseColor("#e3e4e3"));
                                    }
                                    isClicked = false;
                                }
                            };

                            // A Handler created without a Looper binds to the current thread's
                            // looper; click callbacks run on the UI thread. After 1500 ms the
                            // highlighted row goes back to the default color and reply taps are
                            // allowed again.
                            Handler handler = new Handler();
                            handler.postDelayed(runnable, 1500);
                        }
                    }
                }
            });

            Log.d("CheckIncomming", "setUpMessage New: " + messageItem.getText());
            // The preview is filled only when the layout has both reply text views and the quoted
            // message was found. The label is the chat user's roster name for incoming quotes or
            // "You" for our own. The quoted text is the first "@@@@@" part of the old message.
            if ((messageHolder.repliedToTv != null) && (messageHolder.repliedTv != null)) {
                if (oldMessageItem != null) {
                    messageHolder.replyViewLayout.setVisibility(View.VISIBLE);
                    Log.d("CheckIncomming", "setUpMessage old: " + oldMessageItem.getText());
                    if (oldMessageItem.isIncoming()) {
                        messageHolder.repliedToTv.setText(RosterManager.getInstance().getName(account, user));
                    } else {
                        messageHolder.repliedToTv.setText("You");
                    }
                    messageHolder.repliedTv.setText(oldMessageItem.getText().split("@@@@@")[0].trim());
                }
            }
            messageHolder.messageText.setText(items[0]);
        } else if (items.length == 2) {

            // Two parts means no reply preview. The null check keeps layouts without the reply
            // text views untouched, while the final branch hides the reply layout directly.
            if ((messageHolder.repliedToTv != null) && (messageHolder.repliedTv != null)) {
                messageHolder.replyViewLayout.setVisibility(View.GONE);
            }
            messageHolder.messageText.setText(items[0]);
        } else {
            messageHolder.replyViewLayout.setVisibility(View.GONE);
            messageHolder.messageText.setText(items[0]);
        }
        Log.d("FinalCheck", "setUpMessage New: " + messageItem.getText());
        // For text OTR still reports as encrypted, the decryption notice is always shown. The raw
        // text is shown only for ids listed in itemsNeedOriginalText.
        if (OTRManager.getInstance().isEncrypted(messageItem.getText())) {
            if (itemsNeedOriginalText.contains(messageItem.getUniqueId())) {
                messageHolder.messageText.setVisibility(View.VISIBLE);
            } else {
                messageHolder.messageText.setVisibility(View.GONE);
            }
            messageHolder.messageNotDecrypted.setVisibility(View.VISIBLE);
        } else {
            messageHolder.messageText.setVisibility(View.VISIBLE);
            messageHolder.messageNotDecrypted.setVisibility(View.GONE);
        }

        final String timestampText = StringUtils.getSmartTimeText(context, new Date(messageItem.getTimestamp()));
        final Long delayTimestamp = messageItem.getDelayTimestamp();

        String timeToDisplay;
        // A delayed message shows "time (note)". The note uses the delay pattern for incoming
        // messages and the typed pattern for outgoing ones, each formatted with the delay time, so
        // both strings must take one string argument.
        if (delayTimestamp != null) {
            final String pattern;
            if (messageItem.isIncoming()) {
                pattern = context.getString(R.string.chat_delay);
            } else {
                pattern = context.getString(R.string.chat_typed);
            }
            final String timeText;
            timeText = StringUtils.getSmartTimeText(context, new Date(delayTimestamp));
            timeToDisplay = timestampText+" " + "(" +String.format(pattern, timeText) + ")";
        } else {
            timeToDisplay = timestampText;
        }
        messageHolder.messageTime.setText(timeToDisplay);
    }

    /**
     * The icon is picked by priority: forwarded, archived, error, not sent, acknowledged,
     * delivered. A message that is not sent turns "not sent" only after 1000 ms, so a message 500
     * ms old falls through. If it is neither delivered nor acknowledged, the icon is hidden.
     * Upload messages show the progress bar, which setUpOutgoingMessage may then override.
     */
    private void setStatusIcon(MessageItem messageItem, OutgoingMessage messageHolder) {
        messageHolder.statusIcon.setVisibility(View.VISIBLE);
        messageHolder.progressBar.setVisibility(View.GONE);

        final boolean uploadFileMessage = MessageItem.isUploadFileMessage(messageItem);
        if (uploadFileMessage) {
            messageHolder.progressBar.setVisibility(View.VISIBLE);
        }

        int iconRes = R.drawable.ic_message_delivered_14dp;
        if (messageItem.isForwarded()) {
            iconRes = R.drawable.ic_message_forwarded_14dp;
        } else if (messageItem.isReceivedFromMessageArchive()) {
            iconRes = R.drawable.ic_message_synced_14dp;
        } else if (messageItem.isError()) {
            iconRes = R.drawable.ic_message_has_error_14dp;
        } else if (!uploadFileMessage && !messageItem.isSent() && System.currentTimeMillis() - messageItem.getTimestamp() > 1000) {
            iconRes = R.drawable.ic_message_not_sent_14dp;
        } else if (!messageItem.isDelivered()) {
            if (messageItem.isAcknowledged()) {
                iconRes = R.drawable.ic_message_acknowledged_14dp;
            } else {
                messageHolder.statusIcon.setVisibility(View.GONE);
            }
        }
        messageHolder.statusIcon.setImageResource(iconRes);
    }

    /**
     * Avatars follow the setting. Our own nickname in a room uses the account avatar. An empty
     * resource, meaning the room itself, uses the room avatar. Another room member uses the avatar
     * of a JID built from the chat JID's domain plus the resource. A one-to-one chat uses the
     * contact avatar. If the JID cannot be built, the error is logged and the avatar keeps its
     * previous drawable.
     */
    private void setUpAvatar(MessageItem messageItem, IncomingMessage messageHolder) {
        if (SettingsManager.chatsShowAvatars()) {
            final AccountJid account = messageItem.getAccount();
            final UserJid user = messageItem.getUser();
            final Resourcepart resource = messageItem.getResource();

            messageHolder.avatar.setVisibility(View.VISIBLE);
            if (isMUC && MUCManager.getInstance().getNickname(account, user.getJid().asEntityBareJidIfPossible()).equals(resource)) {
                messageHolder.avatar.setImageDrawable(AvatarManager.getInstance().getAccountAvatar(account));
            } else if (isMUC) {
                if (resource.equals(Resourcepart.EMPTY)) {
                    messageHolder.avatar.setImageDrawable(AvatarManager.getInstance().getRoomAvatar(user));
                } else {
                    try {
                        messageHolder.avatar.setImageDrawable(AvatarManager.getInstance()
                                .getUserAvatar(UserJid.from(JidCreate.domainFullFrom(user.getJid().asDomainBareJid(), resource))));
                    } catch (UserJid.UserJidCreateException e) {
                        LogManager.exception(this, e);
                    }
                }
            } else {
                messageHolder.avatar.setImageDrawable(AvatarManager.getInstance().getUserAvatar(user));
            }
        } else {
            messageHolder.avatar.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan over the results that returns the first position whose unique id matches, or -1
     * when none does.
     */
    public int findMessagePosition(String messageId) {
        for (int i = 0; i < realmResults.size(); i++) {
            final MessageItem messageItem = realmResults.get(i);
            if (messageItem.getUniqueId().equals(messageId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A disconnected account is checked first, and a missing account item counts as disconnected,
     * so the contact's status only matters while connected. Rooms get the room-unavailable text in
     * both cases. Null means connected with an online contact.
     */
    private String getHint() {
        AccountManager accountManager = AccountManager.getInstance();
        AccountItem accountItem = accountManager.getAccount(account);
        AbstractContact contact;
        boolean isConnected;

        isConnected = accountItem != null && accountItem.getState().isConnected();
        RosterManager rosterManager = RosterManager.getInstance();
        contact = rosterManager.getBestContact(account, user);
        //noinspection SimplifiableIfStatement
        if (!isConnected) {
            if (contact instanceof RoomContact) {
                return context.getString(R.string.muc_is_unavailable);
            } else {
                return context.getString(R.string.account_is_offline);
            }
        } else if (!contact.getStatusMode().isOnline()) {
            if (contact instanceof RoomContact) {
                return context.getString(R.string.muc_is_unavailable);
            } else {
                return context.getString(R.string.contact_is_offline);
            }
        }
        return null;
    }

    /**
     * Implemented by the ChatFragment passed to the constructor. onMessageNumberChanged receives
     * the count from before the change.
     */
    public interface Listener {
        void onMessagesUpdated();

        void onMessageNumberChanged(int prevItemCount);
    }

    /**
     * Contains message text field.
     *
     */
    static class BasicMessage extends RecyclerView.ViewHolder {
        TextView messageText;

        BasicMessage(View itemView, @StyleRes int appearanceStyle) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
            messageText.setTextAppearance(itemView.getContext(), appearanceStyle);
        }

        BasicMessage(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
        }
    }

    /**
     * Adds the progress bar and file info. Its messageRootLayout has the same name as the field in
     * Message and is filled from the same view id.
     */
    private static class OutgoingMessage extends Message {
        ProgressBar progressBar;
        TextView messageFileInfo;
        RelativeLayout messageRootLayout;

        OutgoingMessage(View itemView, MessageClickListener messageClickListener, @StyleRes int appearanceStyle) {
            super(itemView, messageClickListener, appearanceStyle);
            progressBar = (ProgressBar) itemView.findViewById(R.id.message_progress_bar);
            messageFileInfo = (TextView) itemView.findViewById(R.id.message_file_info);
            messageRootLayout=(RelativeLayout) itemView.findViewById(R.id.messageRootLayout);
        }
    }

    /**
     * Adds the sender avatar. Like OutgoingMessage, it repeats messageRootLayout from the same
     * view id.
     */
    private static class IncomingMessage extends Message {
        public ImageView avatar;
        RelativeLayout messageRootLayout;
        IncomingMessage(View itemView, MessageClickListener messageClickListener, @StyleRes int appearanceStyle) {
            super(itemView, messageClickListener, appearanceStyle);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            messageRootLayout=(RelativeLayout) itemView.findViewById(R.id.messageRootLayout);

        }
    }

    /**
     * Contains all views.
     *
     */
    public static abstract class Message extends BasicMessage implements View.OnClickListener {
        private static final String LOG_TAG = ChatMessageAdapter.class.getSimpleName() + "$" + Message.class.getSimpleName();
        MessageClickListener onClickListener;
        View messageBalloon;
        TextView messageHeader;
        ImageView statusIcon;
        TextView messageTime;
        ImageView messageImage;
        ImageView ivEncrypted;
        TextView messageNotDecrypted;
        TextView repliedToTv;
        TextView repliedTv;
        LinearLayout replyViewLayout;
        RecyclerView realmRecyclerView;
        RelativeLayout messageRootLayout;

        RelativeLayout audioLayout;
        ImageButton playPause;
        SeekBar seekBar;
        TextView ProgressText;
        TextView docName;
        RelativeLayout fileView;

        public Message(View itemView, MessageClickListener messageClickListener,
                       @StyleRes int appearanceStyle) {
            super(itemView, appearanceStyle);
            onClickListener = messageClickListener;
            messageTime = (TextView) itemView.findViewById(R.id.message_time);
            messageHeader = (TextView) itemView.findViewById(R.id.message_header);
            messageNotDecrypted = (TextView) itemView.findViewById(R.id.message_not_decrypted);
            messageBalloon = itemView.findViewById(R.id.message_balloon);
            repliedToTv=(TextView) itemView.findViewById(R.id.repliedToTv);
            repliedTv=(TextView) itemView.findViewById(R.id.repliedTv);
            replyViewLayout = (LinearLayout) itemView.findViewById(R.id.ReplyViewLayout);
            realmRecyclerView = (RecyclerView) itemView.findViewById(R.id.chat_messages_recycler_view);
            messageRootLayout=(RelativeLayout)itemView.findViewById(R.id.messageRootLayout);

            messageImage = (ImageView) itemView.findViewById(R.id.message_image);
            statusIcon = (ImageView) itemView.findViewById(R.id.message_status_icon);
            ivEncrypted = (ImageView) itemView.findViewById(R.id.message_encrypted_icon);
            audioLayout = (RelativeLayout) itemView.findViewById(R.id.audioLayout);
            playPause = (ImageButton) itemView.findViewById(R.id.play_pause);
            seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            ProgressText = (TextView) itemView.findViewById(R.id.current_progress_text_view);
            docName=(TextView) itemView.findViewById(R.id.doc_name);
            fileView = (RelativeLayout) itemView.findViewById(R.id.fileView);

            // playPause and fileView are dereferenced here, so both message layouts must contain
            // those ids.
            itemView.setOnClickListener(this);
            messageImage.setOnClickListener(this);
            playPause.setOnClickListener(this);
            fileView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                LogManager.w(LOG_TAG, "onClick: no position");
                return;
            }

            if (v.getId() == R.id.message_image) {
                onClickListener.onMessageImageClick(itemView, adapterPosition);
            }
            else if (v.getId() == R.id.play_pause) {
                onClickListener.onAudioPlayPlauseClick(itemView, adapterPosition);
            }else if (v.getId() == R.id.fileView) {
                onClickListener.onFileClick(itemView, adapterPosition);
            }
            else {
                onClickListener.onMessageClick(messageBalloon, adapterPosition);
            }
        }

        /**
         * Implemented by ChatFragment, which the adapter passes to each message holder it creates.
         */
        public interface MessageClickListener {
            void onAudioPlayPlauseClick(View view, int adapterPosition);
            void onMessageImageClick(View view, int adapterPosition);
            void onFileClick(View view, int adapterPosition);
            void onMessageClick(View view, int adapterPosition);
        }
    }


}
