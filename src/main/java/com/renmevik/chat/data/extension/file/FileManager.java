package com.renmevik.chat.data.extension.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmevik.chat.data.log.LogManager;
import com.renmevik.sweetvoice.main.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Files sent in chats: a message whose text is an http(s) URL of a file; images, audio and other
 * files are told apart by the extension.
 */
public class FileManager {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "ogg", "wav", "amr", "3gp");
    /** Longest side of an image in a message, in pixels. */
    private static final int MAX_IMAGE_SIZE = 400;

    /**
     * Only the last path segment counts, so a dot in a directory is ignored: "/a.b/file" gives
     * null, "/x/photo.JPG" gives "jpg". Locale.US keeps lowercasing independent of the device
     * language.
     */
    private static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * The URL's path when the text is an http(s) URL of a file, else null.
     */
    private static String getFileUrlPath(String text) {
        // Text with a space is a sentence, not a bare URL, and is never a file link.
        if (text == null || text.contains(" ")) {
            return null;
        }
        try {
            // trim() strips tabs and newlines around the URL; spaces were already rejected.
            URL url = new URL(text.trim());
            return (url.getProtocol().equals("http") || url.getProtocol().equals("https"))
                    && getExtension(url.getPath()) != null ? url.getPath() : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static boolean isFileURL(String text) {
        return getFileUrlPath(text) != null;
    }

    public static boolean isImageUrl(String text) {
        // A null path has no extension, so non-file text is neither image nor audio.
        return isFileImage(getFileUrlPath(text));
    }

    public static boolean isAudioUrl(String text) {
        return isFileAudio(getFileUrlPath(text));
    }

    public static boolean isFileImage(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isFileAudio(String path) {
        return AUDIO_EXTENSIONS.contains(getExtension(path));
    }

    /**
     * False when the file can't be read as an image.
     */
    public static boolean loadImageFromFile(Context context, String path, ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }

    /**
     * Sizes the view to the image's proportions within the maximum size.
     */
    public static void scaleImage(ViewGroup.LayoutParams layoutParams, int height, int width) {
        // A zero or negative size leaves the layout params untouched.
        if (height <= 0 || width <= 0) {
            return;
        }
        // The scale is capped at 1, so small images are never enlarged. Example: height 800 and
        // width 600 give a scale of 0.5, hence 400 by 300; 200 by 100 stays as it is.
        float scale = Math.min(1f, (float) MAX_IMAGE_SIZE / Math.max(height, width));
        layoutParams.height = Math.round(height * scale);
        layoutParams.width = Math.round(width * scale);
    }

    /**
     * Saves the bitmap as JPEG; the path, or null on failure.
     */
    public static String saveImage(Bitmap bitmap, String fileName, File directory) {
        // The mkdirs() result is not checked; if the directory still does not exist, opening the
        // stream throws and null is returned.
        directory.mkdirs();
        File file = new File(directory, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. An existing file of the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            LogManager.exception(FileManager.class, e);
            return null;
        }
    }

    /**
     * Saves the image data into the app's cache; its Uri, or null on failure.
     */
    public static Uri saveImage(byte[] data, String fileName) {
        // The cache directory is used as it is, with no mkdirs(). An existing file of this name is
        // overwritten.
        File file = new File(Application.getInstance().getCacheDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return Uri.fromFile(file);
        } catch (IOException e) {
            LogManager.exception(FileManager.class, e);
            return null;
        }
    }

    /**
     * Downloads the URL into the directory (blocking); the local path, or null on failure.
     */
    public static String downloadFile(String url, String fileName, File directory) throws MalformedURLException {
        // A malformed URL throws here, before any file is created; every later failure returns
        // null instead.
        URL source = new URL(url);
        directory.mkdirs();
        File file = new File(directory, fileName);
        try {
            // This blocks on the network, so it must not run on the UI thread. An HTTP error
            // status makes getInputStream throw.
            HttpURLConnection connection = (HttpURLConnection) source.openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read() returns -1 at the end of the stream; with a non-empty buffer it never
                // returns 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return file.getPath();
        } catch (IOException e) {
            LogManager.exception(FileManager.class, e);
            // The partial file is removed, so a non-null return always means a complete download.
            file.delete();
            return null;
        }
    }

    /**
     * Like downloadFile, but a malformed URL also gives null instead of throwing.
     */
    public static String downloadDoc(String url, String fileName, File directory) {
        try {
            return downloadFile(url, fileName, directory);
        } catch (MalformedURLException e) {
            LogManager.exception(FileManager.class, e);
            return null;
        }
    }

    /**
     * A new empty JPEG file for the camera, in the app's pictures directory.
     */
    public static File createTempImageFile(String name) throws IOException {
        File directory = Application.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable.
        if (directory == null) {
            throw new IOException("no external storage");
        }
        // createTempFile appends random digits to the name and needs a name of at least three
        // characters.
        return File.createTempFile(name, ".jpg", directory);
    }
}
