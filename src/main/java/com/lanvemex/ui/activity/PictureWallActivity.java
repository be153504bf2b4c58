package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.bean.ImageFloder;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.adapter.ImageWallAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Gallery for picking up to three pictures: the folder with most pictures is shown first, a
 * popup lists the other folders. The chosen paths go back under "local_photo".
 */
public class PictureWallActivity extends TitleBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	Handler handler = new PictureWallHandler(this);
	HashSet<String> dirPaths = new HashSet<String>();
	ArrayList<ImageFloder> imageFolders = new ArrayList<ImageFloder>();
	int totalPicCount;
	int maxPicCount;
	File maxPicDir;
	View dimLayout;
	private GridView gridView;
	private TextView folderView;
	private TextView sendView;
	private PopupWindow folderPopup;
	private List<String> selected = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_picture_wall;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.dialog_item_from_gallery);
		leftButton.setVisibility(View.VISIBLE);
		gridView = (GridView) findViewById(R.id.gv_picture_wall);
		dimLayout = findViewById(R.id.view_picture_wall_dim);
		folderView = (TextView) findViewById(R.id.tv_picture_wall_folder);
		folderView.setOnClickListener(this);
		sendView = (TextView) findViewById(R.id.tv_picture_wall_send);
		sendView.setOnClickListener(this);
		new Thread(new ImageScanRunnable(this)).start();
	}

	@Override
	public void registerListener() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListener() {
		UCore.getInstance().removeListener(this);
	}

	@Override
	public void onEvent(Object sender, int event, Object data) {
		// 587 carries the selection after each tap on a picture's check box.
		if (event == 587) {
			selected = new ArrayList<String>((List<String>) data);
			sendView.setText(getString(R.string.send) + "(" + selected.size() + ")");
		}
	}

	void showPictures() {
		if (maxPicDir != null)
			showFolder(maxPicDir);
	}

	private void showFolder(File dir) {
		String[] names = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File d, String name) {
				return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
			}
		});
		ArrayList<String> paths = new ArrayList<String>();
		if (names != null)
			for (String name : names)
				paths.add(name);
		gridView.setAdapter(new ImageWallAdapter(this, paths, dir.getAbsolutePath(),
				getIntent().getBooleanExtra("sys_gallery", true)));
		folderView.setText(dir.getName() + "(" + paths.size() + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_picture_wall_send) {
			Intent data = new Intent();
			data.putCharSequenceArrayListExtra("local_photo", new ArrayList<CharSequence>(selected));
			setResult(RESULT_OK, data);
			handler.post(new PictureWallFinishRunnable(this));
		} else if (!imageFolders.isEmpty()) {
			ArrayList<String> names = new ArrayList<String>();
			for (ImageFloder folder : imageFolders)
				names.add(new File(folder.getDir()).getName() + "(" + folder.getCount() + ")");
			ListView list = new ListView(this);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
			list.setOnItemClickListener(this);
			folderPopup = new PopupWindow(list, gridView.getWidth(), gridView.getHeight() * 2 / 3, true);
			folderPopup.setOnDismissListener(new PrivacyPopupDismissListener(this));
			dimLayout.setVisibility(View.VISIBLE);
			folderPopup.showAsDropDown(folderView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showFolder(new File(imageFolders.get(position).getDir()));
		folderPopup.dismiss();
	}
}
