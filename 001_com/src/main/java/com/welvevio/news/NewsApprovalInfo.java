/*
 * Plain data holder for one news approval record, pairing an approval id with the news id and the
 * approving user's id; the setters store any int without checks.
 */
package com.welvevio.news;

/**
 * Description:资讯审批信息
 */
public class NewsApprovalInfo {

	private static final long serialVersionUID = 1L;
	/** 审批信息的唯一标识 */
	private int approvalId;
	/** 资讯 */
	private int newsId;
	/** 资讯审批人 */
	private int approvalUserId;

	public int getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(int approvalId) {
		this.approvalId = approvalId;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public int getApprovalUserId() {
		return approvalUserId;
	}

	public void setApprovalUserId(int approvalUserId) {
		this.approvalUserId = approvalUserId;
	}

}
