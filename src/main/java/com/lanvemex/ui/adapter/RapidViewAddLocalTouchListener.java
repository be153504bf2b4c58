/*
 * Turns touches on a RapidViewAddLocal side bar into list jumps. The touch height picks one of 28
 * equal bands, the section indexer maps that band to a list position, and the ListView scrolls
 * there. A letter overlay shows the band's section. Down, up and cancel events also switch the
 * bar's touch state and the overlay's visibility.
 */
package com.lanvemex.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvemex.ui.view.RapidViewAddLocal;

public class RapidViewAddLocalTouchListener implements View.OnTouchListener{
	private TextView letterView = null;
	private ContactSectionIndexer sectionIndexer = null;
	private RapidViewAddLocal rapidView = null;
	private ListView listView = null;
	/**原||改*/
	private int mode;

	public RapidViewAddLocalTouchListener(TextView letterView,ContactSectionIndexer sectionIndexer,
			RapidViewAddLocal rapidView,ListView listView, int mode){
		this.letterView = letterView;
		this.sectionIndexer = sectionIndexer;
		this.rapidView = rapidView;
		this.listView = listView;
		this.mode = mode;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isOk = false;
		// If any of the four collaborators is null, the method returns false and leaves the touch
		// unconsumed. Otherwise every event is consumed.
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
	        case MotionEvent.ACTION_OUTSIDE:
	        	break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	rapidView.setTouch(false);
	        	letterView.setVisibility(View.GONE);
		        break;
	        }
			// The band height is the bar height integer-divided by 28. A 560 px bar gives 20 px
			// bands, so y = 105 maps to band 5. Results are clamped to 0..27. A bar shorter than
			// 28 px gives a band height of 0, and a positive y then clamps to 27.
			int tmpSect = (int) (y/(rapidView.getHeight()/sectionsSize));
			if(tmpSect <= 0){
				tmpSect = 0;
			}else if(tmpSect >= 27){
				tmpSect = 27;
			}
			int position = 0;
			// Mode 1 uses the indexer's position as is. Other modes add one to a found position;
			// a missing section stays -1.
			if(this.mode == 1)
			 position = sectionIndexer.getPositionForSection(tmpSect);
			else{
			position = sectionIndexer.getPositionForSection(tmpSect);
			if(position != -1) position++;
			}

			if(position != -1){
				this.listView.setSelection(position);
			}
			
			// The overlay text is only updated while the overlay is visible, so after up or cancel
			// hides it the last text stays.
			if(letterView.getVisibility() == View.VISIBLE ){
				String key = String.valueOf(sectionIndexer.getSectionForPosition(tmpSect));
				letterView.setText(key);
			}
			isOk = true;
		}
		return isOk;
	}
}
