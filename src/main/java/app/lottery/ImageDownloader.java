/*
 * Downloads a banner image into the app's data directory and reports whether a stored file is
 * there. downloadFile builds the address from AppUrls.bannerBaseUrl plus the file name, reads the
 * whole response into memory, then writes it under storageDir with that same name. fileExists
 * checks the same storageDir path, so both methods resolve a name to the same file.
 */
package app.lottery;

import android.util.Log;

import com.welsania.vincicasa.AppUrls;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloader {

    /**
     * File names are appended directly after the trailing slash, with no separator added.
     */
    public final String storageDir = "/data/data/com.example.vincicasa/";

    // imageUrl is not used: the address is built from the banner base URL and the file name
    public void downloadFile(final String imageUrl, final String downloadedFileName) {
        try{
            String imageUrlStr = AppUrls.bannerBaseUrl +downloadedFileName;
            URL url = new URL(imageUrlStr);
            File file = new File(storageDir +downloadedFileName);
            long startTime = System.currentTimeMillis();
            Log.d("ImageManager", "download begining");
            Log.d("ImageManager", "download url:" + url);
            Log.d("ImageManager", "downloaded file name:" + downloadedFileName);
            URLConnection ucon = url.openConnection();

            InputStream inputStream = ucon.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);


            // The buffer starts at 50 bytes and grows as each byte is appended, so the whole image
            // is held in memory before anything is written.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            while ((current = bufferedInputStream.read()) != -1) {
                baf.append((byte) current);
            }
            bufferedInputStream.close();


            // The output file is created or truncated only after the download has finished, so a
            // read failure leaves any existing file untouched.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baf.toByteArray());
            } finally {
                fos.close();
            }
            // Elapsed milliseconds are integer-divided by 1000, so a download under one second
            // logs 0.
            Log.d("ImageManager", "download ready in"
                    + ((System.currentTimeMillis() - startTime) / 1000)
                    + " sec");
        } catch (IOException e){
            // Any IOException, including a malformed address or a write failure, is logged and
            // swallowed, so the caller gets no signal.
            Log.d("ImageManager", "Error: " + e);
        }
    }

    public boolean fileExists(String fileName){
        File file = new File(storageDir+fileName);
        boolean fileExists;
        if(file.exists()){
            Log.d("ImageManager", "Il file " + fileName + " esiste");
            fileExists=true;
        }
        else {
            Log.d("ImageManager", "Il file " + fileName + " non esiste");
            fileExists=false;
        }
        return fileExists;
    }

}
