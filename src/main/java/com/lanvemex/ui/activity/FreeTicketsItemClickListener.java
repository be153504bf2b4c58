/*
 * Records the tapped area by row position: provinceNames and areaCodes are parallel arrays indexed
 * by it. The position and area code are saved to preferences, and the province name is shown. A
 * position past either array's end throws ArrayIndexOutOfBoundsException.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.PreferencesUtil;

class FreeTicketsItemClickListener implements AdapterView.OnItemClickListener {
  final FreeTicketsActivity activity;

  FreeTicketsItemClickListener(FreeTicketsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String province = activity.provinceNames[position];
    String areaCode = activity.areaCodes[position];
    PreferencesUtil.setAreaNumberSelected(position);
    PreferencesUtil.setOrderTicketZone(areaCode);
    activity.areaText.setText(province);
  }
}
