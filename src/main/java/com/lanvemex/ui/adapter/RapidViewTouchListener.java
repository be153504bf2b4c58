/*
 * Maps a finger position on a RapidView index bar to a list jump. The height of the view is split
 * into 28 equal bands, and the band under the touch is clamped to 0..27. That band is passed
 * through the section indexer to get a row, and the ListView selects that row. A letter overlay
 * appears on down and move, is hidden on up or cancel, and shows the band's section while visible.
 */
package com.lanvemex.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvemex.ui.view.RapidView;

public class RapidViewTouchListener implements View.OnTouchListener{
	private TextView letterView = null;
	private ContactSectionIndexer sectionIndexer = null;
	private RapidView rapidView = null;
	private ListView listView = null;
	/**原||改*/
	private int mode;

	public RapidViewTouchListener(TextView letterView,ContactSectionIndexer sectionIndexer,
			RapidView rapidView,ListView listView, int mode){
		this.letterView = letterView;
		this.sectionIndexer = sectionIndexer;
		this.rapidView = rapidView;
		this.listView = listView;
		this.mode = mode;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isOk = false;
		// The method returns true only when the indexer, overlay, bar and list are all set. If any
		// is null the event passes on unhandled.
		if(sectionIndexer != null && letterView != null && rapidView != null && listView != null){
			float y = event.getY();
	        int sectionsSize = 28;
			switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	rapidView.setTouch(true);
	        	letterView.setVisibility(View.VISIBLE);
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	letterView.setVisibility(View.VISIBLE);
	        	break;
	        // Cancel is treated the same as up, so an interrupted gesture still clears the bar's
	        // touch state and hides the overlay.
	        case MotionEvent.ACTION_CANCEL:
	            rapidView.setTouch(false);
	            letterView.setVisibility(View.GONE);
	            break;
	        case MotionEvent.ACTION_OUTSIDE:
	        	break;
	        case MotionEvent.ACTION_UP:
	        	rapidView.setTouch(false);
	        	letterView.setVisibility(View.GONE);
		        break;
	        }
			// Example: with a 280 px bar each band is 280 / 28 = 10 px tall, so y = 43 falls in
			// band 4. A y above the bar is negative and clamps to band 0, and a y below the bar
			// clamps to 27.
			int tmpSect = (int) (y/(rapidView.getHeight()/sectionsSize));
			if(tmpSect <= 0){
				tmpSect = 0;
			}else if(tmpSect >= 27){
				tmpSect = 27;
			}
			int position = 0;
			// Outside mode 1 every position is shifted by one. A -1 from the indexer is kept
			// unshifted, so the list stays put.
			if(this.mode == 1)
			 position = sectionIndexer.getPositionForSection(tmpSect);
			else{
			position = sectionIndexer.getPositionForSection(tmpSect);
			if(position != -1) position++;
			}

			if(position != -1){
				this.listView.setSelection(position);
			}
			
			// The text is set after the switch, so on up or cancel the overlay is already hidden
			// and keeps its last letter.
			if(letterView.getVisibility() == View.VISIBLE ){
				String key = String.valueOf(sectionIndexer.getSectionForPosition(tmpSect));
				letterView.setText(key);
			}
			isOk = true;
		}
		return isOk;
	}
}
