/*
 * Serializable collection entry that pairs a start time and an end time, both strings, with a list
 * of GroupImageItem photos and a local cache flag.
 */
package com.ixnonix.bean;

import java.io.Serializable;
import java.util.List;

public class MineCollectionItem  implements Serializable 
{
	/**
	 * The fixed version id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = -9037216544534477865L;
  
      private String startime;
      private String endtime;
      /**
       * Null unless set through the constructor or setPhotos.
       */
      private List<GroupImageItem> photos =null;//photo 
      private boolean iscache=false;//本地添加 是否为缓存数据 true是 false不是
     
      public MineCollectionItem()
  	{
  		super();
  	}
      
    
      /**
       * Stores the given photo list reference directly, and it may be null.
       */
      public MineCollectionItem( String startime,
    		   String endtime, List<GroupImageItem> photos,
    		  		boolean  iscache) {
  		super();
  		this.startime = startime;
  		this.endtime = endtime;
  		this.photos = photos;
  		this.iscache = iscache;
  	}




	public String getStartime() {
		return startime;
	}





	public void setStartime(String startime) {
		this.startime = startime;
	}





	public String getEndtime() {
		return endtime;
	}





	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}





	public List<GroupImageItem> getPhotos() {
		return photos;
	}





	public void setPhotos(List<GroupImageItem> photos) {
		this.photos = photos;
	}





	public boolean isIscache() {
		return iscache;
	}





	public void setIscache(boolean iscache) {
		this.iscache = iscache;
	}





	@Override
	public String toString() {
		// Prints each field twice, once directly and once through its getter, and prints photos
		// through each GroupImageItem.toString.
		return "MineCollectionItem [startime=" + startime + ", endtime="
				+ endtime + ", photos=" + photos + ", iscache=" + iscache
				+ ", getStartime()=" + getStartime() + ", getEndtime()="
				+ getEndtime() + ", getPhotos()=" + getPhotos()
				+ ", isIscache()=" + isIscache() + "]";
	}


	
      
      
	
}
