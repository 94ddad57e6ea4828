/*
 * One cell in a seat grid, with public int fields plus getters and setters.
 */
package cn.vallebex.culturalPt.object;

/**
 * 在线选座的一格：座位（排、列、状态 1 可选 2 已售 4 已选），或行首的排号格（isSeat 为 false）。
 */
public class SeatInfo {
	/**
	 * isSeat starts true, so a row-label cell must be marked with setIsSeat(false) and given its
	 * rowNumber.
	 */
	public boolean isSeat = true;
	/**
	 * Every int defaults to 0, and a seatStatus of 0 matches none of the status codes.
	 */
	public int rowNumber, seatRow, seatColumn, seatStatus;

	public boolean getIsSeat() { return isSeat; }
	public void setIsSeat(boolean isSeat) { this.isSeat = isSeat; }
	public int getRowNumber() { return rowNumber; }
	public void setRowNumber(int rowNumber) { this.rowNumber = rowNumber; }
	public int getSeatRow() { return seatRow; }
	public void setSeatRow(int seatRow) { this.seatRow = seatRow; }
	public int getSeatColumn() { return seatColumn; }
	public void setSeatColumn(int seatColumn) { this.seatColumn = seatColumn; }
	public int getSeatStatus() { return seatStatus; }
	public void setSeatStatus(int seatStatus) { this.seatStatus = seatStatus; }
}
