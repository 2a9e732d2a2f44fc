/*
 * Fixed folder under the external storage root where DownloadService writes the downloaded APK.
 */
package com.drarotro.awgame.updateapk;

import android.os.Environment;

public class DownloadPaths {
     static  final String downloadDir=Environment.getExternalStorageDirectory()+"/AcmePlay/awsydl";
}
