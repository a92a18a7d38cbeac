/*
 * Copies the body of an HTTP response, fetched from a URL string, into a local file and reports
 * success as a boolean instead of throwing. The response is streamed in one-megabyte chunks. If a
 * read or write fails, the partial file is deleted. The file, the input stream and the connection
 * are then closed in nested finally blocks.
 */
package com.gardavik.activities.profile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * Size of the copy buffer: 1024 * 1024 = 1,048,576 bytes per read.
     */
    private static final int  MEGABYTE = 1024 * 1024;

    /**
     * Returns true only after the whole body was copied and all closes ran without error. A
     * malformed URL, an unopenable output file or any other I/O failure is printed and yields
     * false.
     */
    public static boolean downloadFile(String fileURL, File outputFile) {
        try {
            URL url = new URL(fileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    int totalSize = urlConnection.getContentLength();

                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
                    // read returns -1 at end of stream. Only the count actually read is written,
                    // so a short final chunk is not padded.
                    while((bufferLength = inputStream.read(buffer))>0 ){
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                } catch (IOException e) {
                    // Removes the incomplete file before rethrowing, so the outer catch returns
                    // false without leaving partial data at outputFile.
                    outputFile.delete();
                    throw e;
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                inputStream.close();
                urlConnection.disconnect();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
