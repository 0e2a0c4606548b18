package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The folder chooser's list of the folder in argument "directory": a parent row ("..") when there
 * is a parent, then its folders and files by name. A tapped folder goes to the hosting screen.
 */
public final class FileListFragment extends Fragment {
    public final ArrayList<DirectorySelectedEvent> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        File directory = new File(requireArguments().getString("directory", "/"));
        items.clear();
        if (directory.getParentFile() != null) {
            items.add(new DirectorySelectedEvent(1, directory.getParentFile()));
        }
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                items.add(new DirectorySelectedEvent(0, file));
            }
        }
        FileListAdapter adapter = new FileListAdapter(items, requireActivity());
        adapter.listener = this;
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }

    public final void onDirectorySelected(DirectorySelectedEvent event) {
        ((DirectorySelectListener) requireActivity()).onDirectorySelected(event);
    }
}
