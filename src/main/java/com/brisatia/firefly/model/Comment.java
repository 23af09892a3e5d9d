/*
 * Holds one comment parsed from JSON. parseList walks the array under a given key and builds each
 * entry with fromJson. The getters give the text, avatar, user name and time to display.
 */
package com.brisatia.firefly.model;

import com.brisatia.firefly.base.BaseObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br/>
 * Description: 评论
 *
 */
public class Comment extends BaseObject{
	
	public static final String TAG = Comment.class.getSimpleName();
	
	// 评论id
	private String id;
	
	// 评论内容
	private String body;
	
	// 用户头像
	private String avatar;
	
	// 评论时间
	private long commentedAt;
	
	// 评论用户id
	private String userId;
	
	// 评论用户名
	private String userName;
	
	public Comment() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		// Identity equality only, so two comments with the same id are still unequal.
		return this == obj;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return null;
	}

	/**
	 * 解析评论信息
	 * @param response
	 * @return
	 */
	public static BaseObject fromJson(JSONObject response) {
		Comment comment = new Comment();
		// optString and optLong return "" and 0 for missing keys, so absent fields do not throw.
		comment.id = response.optString("id");
		comment.body = response.optString("body");
		comment.avatar = response.optString("avatar");
		comment.commentedAt = response.optLong("commented_at");
		comment.userId = response.optString("user_id");
		comment.userName = response.optString("user_name");
		return comment;
	}
	
	/**
	 * 评论列表数据解析
	 * @param response
	 * @param key
	 * @return
	 */
	public static ArrayList parseList(JSONObject response, String key) {
		// Stays null when response is null or the key holds no array. An array gives a list, which
		// is empty if the array is.
		ArrayList comments = null;
		if (response != null) {
			JSONArray commentsArray = null;
			try {
				commentsArray = response.optJSONArray(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (commentsArray != null) {
				try {
					comments = new ArrayList();
					for (int i = 0, n = commentsArray.length(); i < n; i++) {
						// optJSONObject yields null for an element that is not an object, and
						// fromJson then throws. The catch ends the loop, and the list keeps the
						// comments parsed before that element.
						Comment comment = (Comment) Comment.fromJson(commentsArray
								.optJSONObject(i));
						if (comment != null) {
							comments.add(comment);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return comments;
	}

	public String getContent() {
		return body;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getUserName() {
		return userName;
	}	
	
	public long getCommentedAt() {
		return commentedAt;
	}
}
