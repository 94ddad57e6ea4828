/*
 * Orders seats by row, then by column within a row, using int differences; e.g. row 2 column 5
 * sorts before row 3 column 1.
 */
package cn.vallebex.culturalPt.handler;

import cn.vallebex.culturalPt.object.SeatInfo;

import java.util.Comparator;

/**
 * 座位按排、再按列排序
 */
public class SeatRowComparator implements Comparator<SeatInfo> {
	@Override
	public int compare(SeatInfo a, SeatInfo b) {
		return a.getSeatRow() != b.getSeatRow() ? a.getSeatRow() - b.getSeatRow() : a.getSeatColumn() - b.getSeatColumn();
	}
}
