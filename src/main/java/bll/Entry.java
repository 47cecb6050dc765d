/*
 * Data holder for one weight entry. The constructor fills every field except deletedFlag and key,
 * which start as false and null until their setters run. Values are stored as given, with no range
 * or unit checks.
 */
package bll;

public class Entry {

	private double bodyfat;

	private boolean deletedFlag;
	private String entryDate;
	private int humor;
	private long creationts;
	private String key;
	private long editts;
	private int nid;
	private int userid;
	private String notes;
	private String syncTS;
	private Float weight;
	private String device_key;

	private String device_name;
	
	private long entryid;

	private double bmi;
	private String flag;
	
	/**
	 * bmi is unboxed into a primitive, so passing null throws NullPointerException. weight arrives
	 * as a primitive float and is boxed into the Float field.
	 */
	public Entry(
			long entryid,
			double bodyfat,
			String date_entry,
			float weight,
			int humor,
			int userid,
			String notes,
			int nid,
			long creationts,
			String flag,
			Double bmi,
			String SyncTS,
			String device_key,
			String device_name,
			long editts) {

		this.entryid = entryid;
		this.bodyfat = bodyfat;
		this.entryDate = date_entry;
		this.creationts = creationts;
		this.editts = editts;
		this.humor = humor;
		this.nid = nid;
		this.userid = userid;
		this.notes = notes;
		this.weight = weight;
		this.flag = flag;
		this.bmi = bmi;
		this.syncTS = SyncTS;
		this.device_key=device_key;
		this.device_name=device_name;

	}
	
	

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public final Double getBodyfat() {
		return bodyfat;
	}

	/**
	 * Returns the value just assigned. A null argument throws NullPointerException when it is
	 * unboxed into the primitive field.
	 */
	public final Double setBodyfat(Double bodyfat) {
		return this.bodyfat = bodyfat;
	}

	public final boolean isDeletedFlag() {
		return deletedFlag;
	}

	public final void setDeletedFlag(boolean deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public final String getEntryDate() {
		return entryDate;
	}

	public final void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public final int getHumor() {
		return humor;
	}

	public final void setHumor(int humor) {
		this.humor = humor;
	}

	public long getCreationts() {
		return creationts;
	}

	/**
	 * Takes an int, which is widened into the long field, so values above Integer.MAX_VALUE cannot
	 * be set through this method.
	 */
	public void setCreationts(int creationts) {
		this.creationts = creationts;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final int getNid() {
		return nid;
	}

	public final void setNid(int nid) {
		this.nid = nid;
	}

	public final int getUserid() {
		return userid;
	}

	public final void setUserid(int userid) {
		this.userid = userid;
	}

	public final String getNotes() {
		return notes;
	}

	public final void setNotes(String notes) {
		this.notes = notes;
	}

	public final String getSyncTS() {
		return syncTS;
	}

	public final void setSyncTS(String syncTS) {
		this.syncTS = syncTS;
	}

	public final Float getWeight() {
		return weight;
	}
	
	/**
	 * Divides by 0.453592 kg per pound, so 70 gives about 154.32. It works only on its argument
	 * and ignores the stored weight.
	 */
	public final double KgtoLbs(double w)
	{
		return w /  0.453592;
	}

	public final void setWeight(Float weight) {
		this.weight = weight;
	}

	public final long getEntryid() {
		return entryid;
	}

	public final void setEntryid(long entryid) {
		this.entryid = entryid;
	}

	public final double getBmi() {
		return bmi;
	}

	/**
	 * The Float is unboxed and widened into the double field, so null throws NullPointerException.
	 */
	public final void setBmi(Float bmi) {
		this.bmi = bmi;
	}

	
}
