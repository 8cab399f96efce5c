/*
 * Wraps a single public, mutable file name set at construction.
 */
package com.ixnonix.bean;

public class Photo
{
	public String filename;
	
	public Photo(String _filename)
	{
		filename = _filename;
	}
	
	 public String getFilename()
	 {
		return filename;
	 }

	 public void setFilename(String filename)
	 {
		this.filename = filename;
	 }
	
	
}
