/*
 * Runs one of several background jobs on an AsyncTask, chosen by the mode passed to the
 * constructor. Mode 0 rebuilds the in-memory liked-image map from the database, and mode 1
 * rebuilds the downloaded-image map from database rows whose files exist. Mode 2 reconciles
 * download records with the files on storage, mode 3 does no background work, mode 4 schedules a
 * delayed handler message from a stored download count, and any other mode saves the last search
 * query. doInBackground works on a worker thread, and onPostExecute then follows on the main
 * thread with a broadcast or by starting another instance, so mode 2 leads to mode 1 and mode 3 to
 * mode 4.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import iphone.pelvaFen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;

public final class DataSyncTask extends AsyncTask {
	/**
	 * Selects the branch in both doInBackground and onPostExecute; it is fixed at construction, so
	 * one instance always runs one job.
	 */
	public final int mode;

	/**
	 * Used for strings, the content resolver, preferences and broadcasts; only mode 2's
	 * onPostExecute checks it for null.
	 */
	public final Context context;

	@Override
	public final Object doInBackground(Object[] args) {
		switch (mode) {
			case 0:
				Void[] void_ = (Void[]) args;
				// The map is cleared before the query, so if the query throws it is left empty
				// rather than holding old entries.
				FavoriteManager.likedImages.clear();

				try {
					QueryBuilder favQuery = new QueryBuilder(ImgObj.class, new QueryOptions());
					favQuery.where("is_liked = 1");
					List<ImgObj> favImageList = favQuery.list();
					// Null rows are skipped; each entry is keyed by the row's sid.
					for (ImgObj image : favImageList) {
						if (image != null)
							FavoriteManager.likedImages.put(image.getSid(), image);
					}
				} catch (Throwable t) {
					ErrorLogger.log(t, t);
				}

				return null;

			case 1:
				Void[] void1 = (Void[]) args;
				DownloadedCache.downloadedImages.clear();

				ImageFileStore downloadDir;
				DocumentFile cachedFile;
				List<ImgObj> downList = new ArrayList<>();

				String installId;
				FonApplication app = FonApplication.instance;

				// The filter value starts as the install id and becomes the profile's user id when
				// a user is signed in; only the signed-in query below uses it.
				installId = app.installId;

				UserProfile profile = app.userInfo;

				if (profile != null) {
					installId = profile.userId;
				}


				try {
					// Without a signed-in user every downloaded row counts; with one, only rows
					// whose user column matches that id.
					if (FonApplication.instance.userInfo == null) {
						QueryBuilder downQuery = new QueryBuilder(ImgObj.class, new QueryOptions());
						downQuery.where("is_downloaded = 1");
						downList = downQuery.list();

					} else {

						QueryBuilder downQuery = new QueryBuilder(ImgObj.class, new QueryOptions());
						downQuery.where("is_downloaded = 1");
						downQuery.whereArgs("user = ?", installId);
						downList = downQuery.list();
					}
				} catch (Throwable e) {
					// On failure downList keeps the empty list it was created with, so the loop
					// below adds nothing.
					ErrorLogger.log(e, e);
				}




				downloadDir = FileManager.getDirectory(FonApplication.downloadPath);

				// A row enters the cache only if <sid>.jpg exists in the download directory, e.g.
				// sid 123 needs 123.jpg.
				for (int d = 0; d < downList.size(); d++) {
					String fileName;
					fileName = downList.get(d).getSid() + ".jpg";

					cachedFile = downloadDir.getFile(fileName);
					if (cachedFile != null && cachedFile.exists()) {
						DownloadedCache.downloadedImages.put(downList.get(d).getSid(), downList.get(d));
					}

				}




				return null;
			case 2:
				Void[] void2 = (Void[]) args;
				File file;

				// From Android 10 files are checked by path and found through MediaStore; older
				// versions list the download directory directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

					for (ImgObj image : ImgObj.getDownloadImages()) {
						if (image != null) {
							String sid = image.getSid();

							file = new File(PathUtils.getDownloadPath() + "/" + sid + ".jpg");

							DocumentFile newFile = DocumentFile.fromFile(file);
							if (!newFile.exists()) {
								// Rows whose file is gone get down_sync_status 1 and is_downloaded
								// 0.
								image.updateDb("down_sync_status = ?, is_downloaded = ?", 1, 0);
							}
						}
					}




					List<String> downList2 = new ArrayList<>();
					Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
					// Folder name used if reading the app name throws a NullPointerException.
					String curDir = "7Fon";
					try {
						curDir = context.getString(R.string.app_name);
					} catch (NullPointerException e) {
					}

					// Matches images whose relative path contains the app name anywhere, newest
					// first by date taken.
					String selection =
							MediaStore.Images.ImageColumns.RELATIVE_PATH + " like ? ";
					String[] selectionArgs = new String[]{"%" + curDir + "%"};
					String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
					Cursor cursor;
					try {
						cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						while (cursor.moveToNext()) {
							String path = cursor.getString(column_index);
							// Only paths under the download directory are kept; any failure,
							// including a null cursor, resets the list so nothing from the query
							// is added.
							if (path.contains(PathUtils.getDownloadPath() + "/")) {
								downList2.add(path);
							}
						}
						cursor.close();
					} catch (Throwable e) {
						e.printStackTrace();
						downList2 = new ArrayList<>();
					}

					String fileName;

					for (String path : downList2) {
						if (path != null && !path.isEmpty()) {
							DocumentFile entry = DocumentFile.fromFile(new File(path));
							fileName = entry.getName();
							// Accepts an optional word character, then 1 to 11 digits and .jpg,
							// e.g. 123.jpg or a123.jpg but not photo.jpg or 123.png; each file is
							// added in its own try, so one failure does not stop the rest.
							if (Pattern.compile("^[\\w]?[0-9]{1,11}\\.jpg$").matcher(fileName).find()) {
								try {
									DownloadedCache.addFile(entry);
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
					}


					DownloadedCache.sendUpdate(context);
				} else {

					// listFiles may return null, in which case no file is added but the update is
					// still sent.
					DocumentFile[] cachedList = FileManager.getDirectory(FonApplication.downloadPath).listFiles();

					if (cachedList != null) {
						for (DocumentFile cachedFile2 : cachedList) {
							String fileName = cachedFile2.getName();
							if (Pattern.compile("^[\\w]?[0-9]{1,11}\\.jpg$").matcher(fileName).find()) {
								try {
									DownloadedCache.addFile(cachedFile2);
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
					}

					DownloadedCache.sendUpdate(context);
				}
				return null;
			case 3:

				String[] strings = (String[]) args;

				return null;
			case 4:


				Void[] void4 = (Void[]) args;


				PreferenceStore preferenceStore = new PreferenceStore(context);
				// All four reads use the key count_download. For a stored count of 3 every outer
				// test passes and no inner test does, so nothing is posted; for 5 or more the
				// outer test fails and message 1 is posted after 5 s, replacing any pending one.
				int openCount1 = preferenceStore.getInt("count_download", 0);
				int openCount2 = preferenceStore.getInt("count_download", 0);
				int openCount3 = preferenceStore.getInt("count_download", 0);
				int openCount4 = preferenceStore.getInt("count_download", 0);
				if (openCount1 < 10 && openCount2 < 20 && openCount3 < 5) {
					if ((openCount1 >= 20 || openCount2 >= 30 || openCount3 >= 10) && openCount4 >= 5) {
						MessageHolder.handler.removeMessages(1);
						MessageHolder.handler.sendEmptyMessageDelayed(1, 5000L);
					}

				} else {
					MessageHolder.handler.removeMessages(1);
					MessageHolder.handler.sendEmptyMessageDelayed(1, 5000L);
				}


				return null;
			default:
				// Modes outside 0 to 4 expect a String array and store its first element; an empty
				// array throws.
				String query = ((String[]) args)[0];
				PreferenceStore store = new PreferenceStore(context);
				store.putString("search_last_query", query);
				return null;
		}
	}

	@Override
	public void onPostExecute(Object object) {
		switch (mode) {
			case 0:
				super.onPostExecute(object);

				// Tells receivers that the liked-image map has been rebuilt.
				context.sendBroadcast(new Intent("ru.pelvaFen.ACTION.UPDATED_FAVORITE_BADGE"));
				return;
			case 1:
				super.onPostExecute(object);

				DownloadedCache.sendUpdate(context);
				return;

			case 2:
				super.onPostExecute(object);

				// Records that the download check ran, then starts mode 1 so the downloaded map is
				// rebuilt from the reconciled rows.
				if (context != null) {
					PreferenceStore store = new PreferenceStore(context);
					store.putBoolean("wasCheckDownloadFile", true);
					new DataSyncTask(context, 1).execute(new Void[0]);
				}
				return;
			case 3:
				// Mode 3 does no background work; when it finishes, it starts mode 4.
				super.onPostExecute(object);

				(new DataSyncTask(context, 4)).execute(new Void[0]);
				return;
			case 4:
				super.onPostExecute(object);



				return;
			default:
				super.onPostExecute(object);
				return;
		}
	}

	public DataSyncTask(Context context, int mode) {
		super();
		this.mode = mode;
		this.context = context;
	}
}
