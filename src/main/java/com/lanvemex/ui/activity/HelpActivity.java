/*
 * Shows a help screen of fourteen expandable entries plus a link to the feedback screen. initViews
 * labels the inherited title bar, then binds three parallel sets of fourteen views: row
 * containers, arrow icons and body texts. It then calls initTitleBar, which makes the activity the
 * click listener of every row. onClick maps the clicked row's id to the text and arrow with the
 * same index and passes both to toggleItem, which flips the text's visibility and swaps the arrow
 * icon. A click on the title bar's right-hand text starts FeedBackActivity instead.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;

public class HelpActivity  extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Clickable row containers, bound from rl_content1 to rl_content14. Row N's click toggles
     * itemTitleN and itemArrowN, so the three field sets must keep the same index order.
     */
    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;
    private RelativeLayout itemLayout4;
    private RelativeLayout itemLayout5;
    private RelativeLayout itemLayout6;
    private RelativeLayout itemLayout7;
    private RelativeLayout itemLayout8;
    private RelativeLayout itemLayout9;
    private RelativeLayout itemLayout10;
    private RelativeLayout itemLayout11;
    private RelativeLayout itemLayout12;
    private RelativeLayout itemLayout13;
    private RelativeLayout itemLayout14;
    /**
     * Arrow icons, bound from iv_content1 to iv_content14. toggleItem switches each one between
     * the up and down drawables to mirror whether its body text is shown.
     */
    private ImageView itemArrow1;
    private ImageView itemArrow2;
    private ImageView itemArrow3;
    private ImageView itemArrow4;
    private ImageView itemArrow5;
    private ImageView itemArrow6;
    private ImageView itemArrow7;
    private ImageView itemArrow8;
    private ImageView itemArrow9;
    private ImageView itemArrow10;
    private ImageView itemArrow11;
    private ImageView itemArrow12;
    private ImageView itemArrow13;
    private ImageView itemArrow14;
	/**
	 * Body texts, bound from tv_content1 to tv_content14. These are the views whose visibility
	 * actually expands or collapses; despite the field name, they are not the row labels.
	 */
	private TextView itemTitle1;
	private TextView itemTitle2;
	private TextView itemTitle3;
	private TextView itemTitle4;
	private TextView itemTitle5;
	private TextView itemTitle6;
	private TextView itemTitle7;
	private TextView itemTitle8;
	private TextView itemTitle9;
	private TextView itemTitle10;
	private TextView itemTitle11;
	private TextView itemTitle12;
	private TextView itemTitle13;
	private TextView itemTitle14;

	/**
	 * Supplies the layout that holds all the rl_, iv_ and tv_content ids bound in initViews.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_help;
	}

	/**
	 * Overrides the base response hook with a no-op, since this screen sends no requests.
	 */
	@Override
	public void onResponse(Object object, int requestCode, Object arg2) {

	}

	/**
	 * Flips one entry between expanded and collapsed and keeps its arrow in step. Only VISIBLE
	 * counts as expanded, so a text the layout starts as INVISIBLE or GONE is shown on the first
	 * click.
	 */
	private void toggleItem(TextView teTextView, ImageView image){
		// Visible text is collapsed with GONE, not INVISIBLE, so it gives up its space and the
		// rows below move up. The arrow switches to icon_help_up at the same time.
		if (teTextView.getVisibility() == View.VISIBLE) {
			image.setImageResource(R.drawable.icon_help_up);
			teTextView.setVisibility(View.GONE);
		} else {
			image.setImageResource(R.drawable.icon_help_down);
			teTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers the activity as the listener for all fourteen rows, so each row click ends up in
	 * onClick. It must run after initViews has bound the itemLayout fields, or these calls would
	 * hit null.
	 */
	private void initTitleBar() {
		itemLayout1.setOnClickListener(this);
		itemLayout2.setOnClickListener(this);
		itemLayout3.setOnClickListener(this);
		itemLayout4.setOnClickListener(this);
		itemLayout5.setOnClickListener(this);
		itemLayout6.setOnClickListener(this);
		itemLayout7.setOnClickListener(this);
		itemLayout8.setOnClickListener(this);
		itemLayout9.setOnClickListener(this);
		itemLayout10.setOnClickListener(this);
		itemLayout11.setOnClickListener(this);
		itemLayout12.setOnClickListener(this);
		itemLayout13.setOnClickListener(this);
		itemLayout14.setOnClickListener(this);
	}

	/**
	 * Sets up the inherited title bar, binds every row, arrow and text view, and only then wires
	 * the click listeners. Keeping binding before initTitleBar is required, because the listener
	 * setup dereferences the row fields.
	 */
	@Override
	protected void initViews() {
		// The right-hand title text is made visible and routed to this activity's onClick, where
		// its tv_title_right id opens the feedback screen.
		titleText.setText(getString(R.string.help));
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.feedback);
		rightText.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		itemLayout1 = (RelativeLayout) findViewById(R.id.rl_content1);
		itemLayout2 = (RelativeLayout) findViewById(R.id.rl_content2);
		itemLayout3 = (RelativeLayout) findViewById(R.id.rl_content3);
		itemLayout4 = (RelativeLayout) findViewById(R.id.rl_content4);
		itemLayout5 = (RelativeLayout) findViewById(R.id.rl_content5);
		itemLayout6 = (RelativeLayout) findViewById(R.id.rl_content6);
		itemLayout7 = (RelativeLayout) findViewById(R.id.rl_content7);
		itemLayout8 = (RelativeLayout) findViewById(R.id.rl_content8);
		itemLayout9 = (RelativeLayout) findViewById(R.id.rl_content9);
		itemLayout10 = (RelativeLayout) findViewById(R.id.rl_content10);
		itemLayout11 = (RelativeLayout) findViewById(R.id.rl_content11);
		itemLayout12 = (RelativeLayout) findViewById(R.id.rl_content12);
		itemLayout13 = (RelativeLayout) findViewById(R.id.rl_content13);
		itemLayout14 = (RelativeLayout) findViewById(R.id.rl_content14);

		itemArrow1 = (ImageView) findViewById(R.id.iv_content1);
		itemArrow2 = (ImageView) findViewById(R.id.iv_content2);
		itemArrow3 = (ImageView) findViewById(R.id.iv_content3);
		itemArrow4 = (ImageView) findViewById(R.id.iv_content4);
		itemArrow5 = (ImageView) findViewById(R.id.iv_content5);
		itemArrow6 = (ImageView) findViewById(R.id.iv_content6);
		itemArrow7 = (ImageView) findViewById(R.id.iv_content7);
		itemArrow8 = (ImageView) findViewById(R.id.iv_content8);
		itemArrow9 = (ImageView) findViewById(R.id.iv_content9);
		itemArrow10 = (ImageView) findViewById(R.id.iv_content10);
		itemArrow11 = (ImageView) findViewById(R.id.iv_content11);
		itemArrow12 = (ImageView) findViewById(R.id.iv_content12);
		itemArrow13 = (ImageView) findViewById(R.id.iv_content13);
		itemArrow14 = (ImageView) findViewById(R.id.iv_content14);

		itemTitle1 = (TextView) findViewById(R.id.tv_content1);
		itemTitle2 = (TextView) findViewById(R.id.tv_content2);
		itemTitle3 = (TextView) findViewById(R.id.tv_content3);
		itemTitle4 = (TextView) findViewById(R.id.tv_content4);
		itemTitle5 = (TextView) findViewById(R.id.tv_content5);
		itemTitle6 = (TextView) findViewById(R.id.tv_content6);
		itemTitle7 = (TextView) findViewById(R.id.tv_content7);
		itemTitle8 = (TextView) findViewById(R.id.tv_content8);
		itemTitle9 = (TextView) findViewById(R.id.tv_content9);
		itemTitle10 = (TextView) findViewById(R.id.tv_content10);
		itemTitle11 = (TextView) findViewById(R.id.tv_content11);
		itemTitle12 = (TextView) findViewById(R.id.tv_content12);
		itemTitle13 = (TextView) findViewById(R.id.tv_content13);
		itemTitle14= (TextView) findViewById(R.id.tv_content14);

		// Runs last because it dereferences all fourteen itemLayout fields assigned just above.
		initTitleBar();
	}

	@Override
	public void initData() {
        
	}

	@Override
	public void initListener() {
        
	}

	/**
	 * Routes every click from the fourteen rows and the title bar's right-hand text. Each row case
	 * pairs the same index, for example rl_content3 with itemTitle3 and itemArrow3. Unknown ids
	 * fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_content1:
			toggleItem(itemTitle1, itemArrow1);
			break;
		case R.id.rl_content2:
			toggleItem(itemTitle2, itemArrow2);
			break;
		case R.id.rl_content3:
			toggleItem(itemTitle3,itemArrow3);
			break;
		case R.id.rl_content4:
			toggleItem(itemTitle4,itemArrow4);
			break;
		case R.id.rl_content5:
			toggleItem(itemTitle5,itemArrow5);
			break;
		case R.id.rl_content6:
			toggleItem(itemTitle6,itemArrow6);
			break;
		case R.id.rl_content7:
			toggleItem(itemTitle7,itemArrow7);
			break;
		case R.id.rl_content8:
			toggleItem(itemTitle8,itemArrow8);
			break;
		case R.id.rl_content9:
			toggleItem(itemTitle9,itemArrow9);
			break;
		case R.id.rl_content10:
			toggleItem(itemTitle10,itemArrow10);
			break;
		case R.id.rl_content11:
			toggleItem(itemTitle11,itemArrow11);
			break;
		case R.id.rl_content12:
			toggleItem(itemTitle12,itemArrow12);
			break;
		case R.id.rl_content13:
			toggleItem(itemTitle13,itemArrow13);
			break;
		case R.id.rl_content14:
			toggleItem(itemTitle14,itemArrow14);
			break;
		// The right-hand title text (tv_title_right) opens the feedback screen rather than
		// toggling an entry.
		case R.id.tv_title_right:
			intent = new Intent(this, FeedBackActivity.class);
			// Passes the boolean extra "feedback_stytle" as true to FeedBackActivity, keyed by
			// this exact spelling.
			intent.putExtra("feedback_stytle", true);
			startActivity(intent);
			break;
		default:
			break;

		}
	}
}
