/*
 * Lists the JPEG paths from the shared photo folder and hands them to OpenMyCreationAdapter.
 * openNewActivity, itemLongPress and manageDeselect are public callbacks for that adapter. The
 * selected positions live in the static selected_pos_list, which the adapter shares, and they
 * index into imageList. Deleting removes those files, clears the list and reloads, so positions
 * are rebuilt from what is left in the folder. itemLongPress shows the delete item and
 * manageDeselect hides it.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.adapter.OpenMyCreationAdapter;
import com.fensaren.passportphotomakerpro.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A grid of the saved photos, newest first. A long press starts selection mode, in which the
 * delete action removes the selected photos.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Positions the adapter adds and removes while photos are selected.
     */
    public static ArrayList<Integer> selected_pos_list = new ArrayList<>();
    private RecyclerView rvMyCreation;
    private ArrayList<String> imageList = new ArrayList<>();
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The list is static and outlives this screen, so selections from an earlier visit are
        // dropped before any position is used.
        selected_pos_list.clear();
        Utils.initToolbar(this, (Toolbar) findViewById(R.id.tbMyCreation), R.string.my_creation);
        rvMyCreation = (RecyclerView) findViewById(R.id.rvMyCreation);
        rvMyCreation.setLayoutManager(new GridLayoutManager(this, 2));
        loadImages();
    }

    private void loadImages() {
        File[] files = new File(Utils.photoFolder).listFiles();
        // listFiles gives null when the folder is missing or unreadable. An empty array shows an
        // empty grid.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so the newest modified time comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // A fresh list on each load, because the adapter built below gets this list.
        imageList = new ArrayList<>();
        for (File file : files) {
            // Only names ending in .jpg, in any letter case, are listed, so grid positions count
            // JPEGs only.
            if (file.getName().toLowerCase().endsWith(".jpg")) {
                imageList.add(file.getAbsolutePath());
            }
        }
        rvMyCreation.setAdapter(new OpenMyCreationAdapter(this, imageList));
    }

    public void openNewActivity(int position) {
        Utils.urlForShareImage = imageList.get(position);
        // The next screen gets both the path and the decoded bitmap through Utils' static fields.
        Utils.finalEditedImage = BitmapFactory.decodeFile(Utils.urlForShareImage);
        startActivity(new Intent(this, ViewActivity.class));
    }

    public void itemLongPress(int position) {
        // Relies on onCreateOptionsMenu having stored menu first.
        menu.findItem(R.id.action_delete).setVisible(true);
    }

    public void manageDeselect() {
        menu.findItem(R.id.action_delete).setVisible(false);
    }

    private void deleteSelected() {
        // Positions index the imageList shown when they were selected. Every selected file is
        // deleted before the reload renumbers the grid.
        for (Integer position : selected_pos_list) {
            new File(imageList.get(position)).delete();
        }
        selected_pos_list.clear();
        manageDeselect();
        // The reload builds a new adapter from the folder, so deleted files drop out of the grid.
        loadImages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.my_creation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:
                deleteSelected();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
