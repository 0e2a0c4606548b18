/*
 * Lets the user pick a directory and returns it to the caller as the "selected_dir" extra. It
 * opens at the "init_directory" extra or the external storage root and shows a FileListFragment
 * once storage permission is granted. Each time onDirectorySelected reports a new directory it
 * replaces that fragment, keeping currentDirectory and the toolbar title in step. Removable
 * storage goes, after a one-time hint dialog, to the system document-tree picker, whose result is
 * returned as a URI string. onCreate also collects likely storage roots to decide between wiring
 * the sd card icon and hiding the create-folder button.
 */
package ru.pelvaFen.ui.dirmanager;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import iphone.pelvaFen.R;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelvaFen.FonApplication;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.documentfile.provider.DocumentFile;
import unnamed.FileManagerClickListener;
import unnamed.CustomToast;
import unnamed.DirectorySelectListener;
import unnamed.DirectorySelectedEvent;
import unnamed.FileListFragment;
import unnamed.FileManagerCallback;
import androidx.fragment.app.FragmentTransaction;
import unnamed.HintSdcardDialog;
import unnamed.PathPatterns;
import unnamed.PreferenceStore;

public class FileManagerActivity extends AppCompatActivity implements DirectorySelectListener, FileManagerCallback {

    /**
     * Holds a plain file path while browsing; after a document-tree pick it holds a content URI
     * string instead.
     */
    public String currentDirectory;
    public Toolbar toolbar;
    public TextView createFolderLabel;
    public RelativeLayout createFolderButton;
    public AppBarLayout appBarLayout;
    public ImageView sdCardIcon;

    /**
     * Both roots are filled only by showStorageRoots, from the same external storage directory.
     */
    public String internalStoragePath;
    public String sdCardPath;

    /**
     * Set to true in onCreate and passed to every FileListFragment as is_create_folder.
     */
    public boolean isCreateFolder;

    /**
     * Request code 42 ties the picker's answer to onActivityResult; if no app handles the intent,
     * the trace is printed and the user stays on the current screen.
     */
    public final void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);


        try {
            startActivityForResult(intent, 42);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String uriStr;
        // Handles only a successful tree pick; a cancel or another request code leaves the
        // activity open.
        if (requestCode == 42 && resultCode == RESULT_OK &&  intent != null) {
            Uri uri = intent.getData();
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Persisting the grant keeps read and write access to the chosen tree after the app
            // restarts, so the returned URI stays usable.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Turns the tree URI into the document URI of the tree's root, which is the value
            // returned.
            Uri treeUri = DocumentsContract.buildDocumentUriUsingTree(
                    uri,
                    DocumentsContract.getTreeDocumentId(uri)
            );
            DocumentFile cachedFile;
            cachedFile = DocumentFile.fromTreeUri(
                    this,
                    treeUri
            );
            uriStr = treeUri.toString();
            currentDirectory = uriStr;

            // The caller gets a content URI string here, not a file path, under the same
            // selected_dir key the done action uses.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("selected_dir", currentDirectory);
            setResult(RESULT_OK, resultIntent);
            finish();

                String[] segments = uri.getPath().split("\\/");
                for (int i = 3; i < segments.length; i++) {
                    if (cachedFile != null) {
                        cachedFile = cachedFile.findFile(segments[i]);
                    }
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        toolbar = findViewById(R.id.toolbar);
        createFolderLabel = findViewById(R.id.lbl_create_folder);
        createFolderButton = findViewById(R.id.btn_create_new_folder);
        appBarLayout = findViewById(R.id.AppBarLayout);
        sdCardIcon = findViewById(R.id.sd_card);

        isCreateFolder = true;

        setSupportActionBar(toolbar);

        // An empty or missing extra falls back to the external storage root.
        currentDirectory = getIntent().getStringExtra("init_directory");
        if (TextUtils.isEmpty(currentDirectory))
            currentDirectory = Environment.getExternalStorageDirectory().toString();

        toolbar.setNavigationOnClickListener(new FileManagerClickListener(this, 0));

        toolbar.setBackgroundColor(getColor(R.color.primaryDarkDarkTheme));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        // Scroll plus enter-always lets the toolbar scroll away with the list and come back on any
        // upward scroll.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        // Request code 1 is matched in onRequestPermissionsResult, which shows the list once the
        // grant arrives; otherwise the list is shown immediately.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            showStorageRoots();
        }

        createFolderButton.setBackgroundColor(getColor(R.color.primary_darkDarkTheme));

        //SD-CARD processing
        Pattern dirSeparator = PathPatterns.DIR_SEPARATOR;

        /** Known mount points of secondary storage
         */
        Map<String, Boolean> knownMountPoints = new HashMap<>();
        // Lookups below use exact string equality, so each mount point is listed both with and
        // without a trailing slash.
        knownMountPoints.put("/storage/sdcard1",              true);
        knownMountPoints.put("/storage/extsdcard",            true);
        knownMountPoints.put("/storage/sdcard0/external_sdcard",  true);
        knownMountPoints.put("/mnt/extsdcard",                true);
        knownMountPoints.put("/mnt/sdcard/external_sd",           true);
        knownMountPoints.put("/mnt/external_sd",              true);
        knownMountPoints.put("/mnt/media_rw/sdcard1",         true);
        knownMountPoints.put("/removable/microsd",            true);
        knownMountPoints.put("/mnt/emmc",                 true);
        knownMountPoints.put("/storage/external_SD",          true);
        knownMountPoints.put("/storage/ext_sd",               true);
        knownMountPoints.put("/storage/removable/sdcard1",        true);
        knownMountPoints.put("/data/sdext",                   true);
        knownMountPoints.put("/data/sdext2",              true);
        knownMountPoints.put("/data/sdext3",              true);
        knownMountPoints.put("/data/sdext4",              true);
        knownMountPoints.put("/sdcard1",              true);
        knownMountPoints.put("/sdcard2",              true);
        knownMountPoints.put("/storage/microsd",          true);

        knownMountPoints.put("/storage/sdcard1/",             true);
        knownMountPoints.put("/storage/extsdcard/",           true);
        knownMountPoints.put("/storage/sdcard0/external_sdcard/", true);
        knownMountPoints.put("/mnt/extsdcard/",               true);
        knownMountPoints.put("/mnt/sdcard/external_sd/",          true);
        knownMountPoints.put("/mnt/external_sd/",             true);
        knownMountPoints.put("/mnt/media_rw/sdcard1/",            true);
        knownMountPoints.put("/removable/microsd/",           true);
        knownMountPoints.put("/mnt/emmc/",                true);
        knownMountPoints.put("/storage/external_SD/",         true);
        knownMountPoints.put("/storage/ext_sd/",              true);
        knownMountPoints.put("/storage/removable/sdcard1/",       true);
        knownMountPoints.put("/data/sdext/",                  true);
        knownMountPoints.put("/data/sdext2/",                 true);
        knownMountPoints.put("/data/sdext3/",                 true);
        knownMountPoints.put("/data/sdext4/",                 true);
        knownMountPoints.put("/sdcard1/",                 true);
        knownMountPoints.put("/sdcard2/",                 true);
        knownMountPoints.put("/storage/microsd/",             true);
        knownMountPoints.put("/Removable",                     true);

        /** Collected storage root paths
         */
        Set<String> paths = new HashSet<>();

        // Either variable may be unset; empty values are skipped below.
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        String emuStorage =  System.getenv("EMULATED_STORAGE_TARGET");

        if (TextUtils.isEmpty(emuStorage)) {
            /** Derive the storage roots from the app's external files directories:
             *
             * /Android/data/com.something/files/		-> /storage/sdcard0/
             * /Android/data/com.something/files/ABC	-> /storage/sdcard0/ABC
             * /Android/data/com.USB/files/MNO			-> /storage/USB/MNO
             */
            File[] sddirs = getExternalFilesDirs(null);
            if (sddirs != null) {
                    for (File file : sddirs) {
                        if (file != null) {
                            String filesPath = file.getAbsolutePath();
                            // The earliest Android marker wins, and since "/Android/" is contained
                            // in the other two markers it gives the smallest index whenever they
                            // match. Example: /storage/emulated/0/Android/data/pkg/files gives
                            // index 19 and adds /storage/emulated/0.
                            int index = filesPath.indexOf("/Android/data/");
                            if(index < 0) index = -1;
                            int mediaIndex = filesPath.indexOf("/Android/media/");
                            if(mediaIndex >= 0) {
                                if(index < 0) index = mediaIndex;
                                else index = Math.min(index, mediaIndex);
                            }
                            int androidIndex = filesPath.indexOf("/Android/");
                            if(androidIndex >= 0) {
                                if(index < 0) index = androidIndex;
                                else index = Math.min(index, androidIndex);
                            }
                            // An index of 0, meaning the path starts with a marker, would leave an
                            // empty prefix, so it goes to the walk-up instead, as does a path with
                            // no marker at all.
                            if(index > 0) {
                                paths.add(filesPath.substring(0, index));
                            } else {
                                File dir = file;
                                // Walks up at most 10 levels looking for a directory named
                                // "Android" and adds its parent. If none is found, dir stays
                                // non-null and the directory itself is added.
                                for(int i = 0; i < 10 && dir != null; ++i) {
                                    File parent = dir.getParentFile();
                                    // Reaching the filesystem root ends the walk without a match.
                                    if(parent == null) {
                                        break;
                                    }
                                    else if ("Android".equals(dir.getName())) {
                                        paths.add(parent.getAbsolutePath());
                                        dir = null;
                                        break;
                                    } else
                                        dir = parent;
                                }

                                if(dir != null)
                                    paths.add(file.getAbsolutePath());
                            }
                        }
                    }

            }
        } else {
            // A numeric last segment of the external root is kept as a user folder under the
            // emulated target. Example: /storage/emulated/0 ends in 0, so emuStorage/0 is added,
            // while a root ending in sdcard fails parsing and adds emuStorage alone.
            String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] rootSegments = dirSeparator.split(externalRoot);
            String last = rootSegments[rootSegments.length - 1];
            try {
                Integer.valueOf(last);
            } catch (NumberFormatException e) {
                last = "";
            }
            if(TextUtils.isEmpty(last)) // no numeric suffix
                paths.add(emuStorage);
            else
                paths.add(emuStorage + File.separator + last);
        }
        if(!TextUtils.isEmpty(secondaryStorage)) {
            // SECONDARY_STORAGE may list several roots joined by the path separator; the set drops
            // duplicates.
            Collections.addAll(paths, secondaryStorage.split(File.pathSeparator));
        }

        /** Enable the sd card button if any path is not emulated or is a known mount point
         */
        String[] extSdcardPaths = paths.toArray(new String[0]);
        // The first path outside "/storage/emulated", or any path listed in knownMountPoints,
        // enables the sd card icon. The method then returns early, so the create-folder button
        // stays visible.
        if (extSdcardPaths != null && extSdcardPaths.length > 0) {
            for (String path : extSdcardPaths) {
                // Example: /storage/emulated/0 is skipped because it is not a key in the map,
                // while a secondary root outside /storage/emulated wires the icon at once.
                if (path.contains("/storage/emulated")) {
                    Boolean known = knownMountPoints.get(path);
                    if (known == null || !known) {
                        continue;
                    }
                }

                sdCardIcon.setOnClickListener(new FileManagerClickListener(this, 1));
                return;
            }
        }

        // Also reached when no root was collected at all.
        createFolderButton.setVisibility(View.GONE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // Checks write access on a plain File; a directory the app cannot write into keeps
                // the activity open and shows a toast.
                if(!new File(currentDirectory).canWrite()) {
                    try {
                        // Failures while showing the toast are only printed, so the method still
                        // reaches the super call.
                        CustomToast.showMessage(FonApplication.instance.getApplicationContext(), getString(R.string.lbl_no_permission_choose_another), 0).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selected_dir", currentDirectory);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
        // Every item, including action_done, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Only the request made in onCreate is handled.
        if (requestCode != 1)
            return;

        // Only the first result is checked, which is the write permission given the order
        // requested in onCreate; on a denial no list is shown.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showStorageRoots();
        }
    }

    public final void showStorageRoots() {

        // Without mounted external storage no list appears and the toolbar title stays unchanged.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // Both fields derive from the same external storage directory, so the fragment receives
        // matching internal and sd_card roots.
        internalStoragePath = (Environment.getExternalStorageDirectory()).toString();
        sdCardPath = (Environment.getExternalStorageDirectory()).getAbsolutePath();

        String dir = currentDirectory;
        // A doubled root slash is shown as "/" in the title only; the bundle still carries the raw
        // currentDirectory.
        if (dir.equals("//")) dir = "/";
        if (!TextUtils.isEmpty(dir)) getSupportActionBar().setTitle(dir);

        Bundle bundle = new Bundle();
        bundle.putString("internal", internalStoragePath);
        bundle.putString("sd_card", sdCardPath);
        bundle.putString("directory", currentDirectory);
        bundle.putBoolean("is_create_folder", isCreateFolder);
        Fragment fragment = new FileListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses add, not replace, because this is the first list; later navigation in
        // onDirectorySelected swaps it with replace.
        transaction.add(R.id.container, fragment, null);

        // Lets the commit go through even if the activity state has already been saved, where a
        // plain commit would throw.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public final void onDirectorySelected(DirectorySelectedEvent event) {

        File directory = event.file;

        String path = directory.getAbsolutePath();
        // Removable storage, or a path under /Removable, is not listed here; it goes to the
        // document-tree picker instead.
        if((path != null && !path.isEmpty() && Environment.isExternalStorageRemovable(new File(path))) ||
           directory.getAbsolutePath().startsWith("/Removable")) {
            // The hint dialog appears only on the first such selection and that call returns
            // without opening the picker; the flag is stored right away, so the next selection
            // opens the picker directly.
            if(!new PreferenceStore(this).getBoolean("is_showed_suggestions_sdcard", false)) {
                HintSdcardDialog dialog = new HintSdcardDialog();

                dialog.show(getSupportFragmentManager(), "");

                new PreferenceStore(this).putBoolean("is_showed_suggestions_sdcard", true);

                return;
            }

            openDocumentTree();
            return;
        }

        currentDirectory = directory.getAbsolutePath();
        String dir = currentDirectory;
        if (dir.equals("//")) dir = "/";
        if (!TextUtils.isEmpty(dir)) getSupportActionBar().setTitle(dir);

        // The create-folder label follows write access to the newly entered directory.
        if (new File(currentDirectory).canWrite()) {
            createFolderLabel.setEnabled(true);
        } else {
            createFolderLabel.setEnabled(false);
        }

        // Unlike showStorageRoots, only the directory and create-folder flag are passed, not the
        // internal and sd_card roots.
        Bundle bundle = new Bundle();
        bundle.putString("directory", directory.getAbsolutePath());
        bundle.putBoolean("is_create_folder", isCreateFolder);
        Fragment fragment = new FileListFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace drops the previous list so the container holds a single FileListFragment for the
        // current directory.
        transaction.replace(R.id.container, fragment, null);
        transaction.commitAllowingStateLoss();
    }
}
