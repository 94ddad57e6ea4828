/*
 * Reuses CollectActivityFragment's load-and-list flow for collected venues, swapping in the venue
 * list URL, the venue parser, a row showing opening hours, and a click that opens the venue
 * profile.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Intent;
import android.view.View;

import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.activity.VenueProfileActivity;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.object.VenueDetailInfor;

import java.util.List;

/**
 * 收藏的场馆
 */
public class CollectVenueFragment extends CollectActivityFragment {

	@Override
	protected String getUrl() {
		return HttpUrlList.Collect.VENUE_LIST_URL;
	}

	@Override
	protected List<?> parse(String json) {
		// Any null this parser returns is reported by the base class as empty data.
		return JsonUtil.getVenueListInfoList(json);
	}

	@Override
	protected void bindRow(View row, Object item) {
		VenueDetailInfor info = (VenueDetailInfor) item;
		setRow(row, info.getVenueIconUrl(), info.getVenueName(), info.getVenueAddress(),
				info.getVenueOpenTime() + "至" + info.getVenuEndTime());
	}

	@Override
	protected Intent openItem(Object item) {
		return new Intent(getActivity(), VenueProfileActivity.class).putExtra("venueId", ((VenueDetailInfor) item).getVenueId());
	}
}
