package com.lanratra.android.family.persist;

import java.io.Serializable;
import java.util.List;

import com.lanratra.android.family.response.NsmUsersLastNotice;

/**
 * Serializable notice record holding a local id, the server infoId, the text fields, photos, a
 * read flag and a creation time. The nine-argument constructor carries the local id; the
 * eight-argument one leaves id at 0 for setId to fill.
 */
public class InfoNoticeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The local id has a setter but no getter in this class.
	 */
	private int id;
	private long infoId;
	private String title;
	private String from;
	private String summary;
	private String content;
	private List<NsmUsersLastNotice.PhotoItem> imgs;
	private boolean readed;
	private long createTime;

	public InfoNoticeItem() {
	}

	/**
	 * For notices kept on the device; their photo list comes empty (some callers give it as a list of
	 * another type), so it is taken untyped.
	 */
	@SuppressWarnings("unchecked")
	public InfoNoticeItem(int id, long infoId, String title, String from, String summary, String content, @SuppressWarnings("rawtypes") List imgs, boolean readed, long createTime) {
		this.id = id;
		this.infoId = infoId;
		this.title = title;
		this.from = from;
		this.summary = summary;
		this.content = content;
		// The raw list is stored without element checks; an element of another type fails only
		// when it is read as a PhotoItem through getImgs.
		this.imgs = imgs;
		this.readed = readed;
		this.createTime = createTime;
	}

	public InfoNoticeItem(long infoId, String title, String from, String summary, String content, List<NsmUsersLastNotice.PhotoItem> imgs, boolean readed, long createTime) {
		this.infoId = infoId;
		this.title = title;
		this.from = from;
		this.summary = summary;
		this.content = content;
		this.imgs = imgs;
		this.readed = readed;
		this.createTime = createTime;
	}

	/**
	 * Lets a notice built with the eight-argument constructor take its local id later.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public long getInfoId() {
		return infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrom() {
		return from;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this notice.
	 */
	public List<NsmUsersLastNotice.PhotoItem> getImgs() {
		return imgs;
	}

	public boolean isReaded() {
		return readed;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
