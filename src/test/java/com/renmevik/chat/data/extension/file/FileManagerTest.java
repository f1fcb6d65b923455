package com.renmevik.chat.data.extension.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void aFileUrlIsAnImageOrAudioByTheExtensionOfItsPath() {
        // The query string is ignored when the extension is read.
        assertTrue(FileManager.isImageUrl("http://h/files/picture.png?x=1"));
        // The extension is matched regardless of case, and the fragment is ignored.
        assertTrue(FileManager.isAudioUrl("https://h/voice.OGG#start"));
        // Only the path's extension counts. A ".png" in the query does not make it an image.
        assertFalse(FileManager.isImageUrl("http://h/files/voice.ogg?cover=picture.png"));
        // An ftp URL is not a file URL, even with an image extension.
        assertFalse(FileManager.isFileURL("ftp://h/files/picture.png"));
    }
}
