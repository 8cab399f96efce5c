/*
 * Serializable record of one image attachment, pairing a numeric photo id with a file name;
 * GroupShareItem and MineCollectionItem keep lists of it.
 */
package com.ixnonix.bean;

import java.io.Serializable;

public  class GroupImageItem  implements Serializable 
{
	private static final long serialVersionUID = -6960512954173411813L;
     private long   photoid=0;//图片标识
     private String filename;//图片文件名
     public GroupImageItem()
		{
			super();
		}
     
     /**
      * photoid comes in as an int and is widened to long, so larger ids must go through
      * setPhotoid.
      */
     public GroupImageItem(int photoid,String filename)
		{
			super();
			this.photoid = photoid;
			this.filename = filename;
		}

	public long getPhotoid() {
		return photoid;
	}
	public void setPhotoid(long photoid) {
		this.photoid = photoid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String toString() {
		return "GroupImageItem [photoid=" + photoid + ", filename="
				+ filename + "]";
	}
	
     
}
