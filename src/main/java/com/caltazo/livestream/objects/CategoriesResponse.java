package com.caltazo.livestream.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills the list from the feed's "categories" array; it stays null if that key is missing.
 */
public class CategoriesResponse
{
	@SerializedName("categories")
	private List<Category> mCategories;

	public List<Category> getCategories()
	{
		return mCategories;
	}
}
