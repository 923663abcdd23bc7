package com.qihoo.livecloud.tools;

/** Stand-in for the livecloud player's session settings: the ids the statistics and the player take. */
public class LiveCloudConfig {
	private String sid, uid, bid, cid, ver, os, net, mid, rid, token;

	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getBid() { return bid; }
	public void setBid(String bid) { this.bid = bid; }
	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public String getVer() { return ver; }
	public void setVer(String ver) { this.ver = ver; }
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	public String getNet() { return net; }
	public String getMid() { return mid; }
	public String getRid() { return rid; }
	public void setRid(String rid) { this.rid = rid; }
	public void setToken(String token) { this.token = token; }
}
