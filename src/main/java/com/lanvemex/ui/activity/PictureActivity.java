package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ImageBody;
import com.lanvemex.ui.adapter.PictureAdapter;

import java.util.ArrayList;

/**
 * Full-screen picture viewer for a chat picture or a contact photo ("picture_path"); a tap on the
 * picture closes it.
 */
public class PictureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("picture_path");
		ChatMessage picture = new ChatMessage();
		picture.setType(12);
		picture.setSender(getIntent().getStringExtra("u_id"));
		picture.setBody(new ImageBody(getIntent().getStringExtra("picture_id"), path, path, "png"));
		ArrayList<ChatMessage> pictures = new ArrayList<ChatMessage>();
		pictures.add(picture);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		setContentView(pager);
		pager.setAdapter(new PictureAdapter(getSupportFragmentManager(), pictures,
				getIntent().getBooleanExtra("look_bigpic", false)));
	}
}
