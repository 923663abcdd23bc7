/*
 * Crowdfunding project details, with one nested GearsBean per pledge tier held in the gears list.
 * Every value, including times, counts and image sizes, is stored as text. Anything numeric must
 * be parsed by the reader, and every field stays null until it is set.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 众筹详情
 *
 */
public class CrowdFundingData extends BaseSerializableBean {

	private String id;//众筹ID
	private String projectName;//项目名称
	private String describe;//项目描述
	private String endTime;
	private String projectSupport;//项目支持
	/**
	 * Null until set, so code that iterates the tiers needs a null check first.
	 */
	private List<GearsBean> gears;//档位列表
	private String endDay;
	private String open_status;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getProjectSupport() {
		return projectSupport;
	}

	public void setProjectSupport(String projectSupport) {
		this.projectSupport = projectSupport;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public String getOpen_status() {
		return open_status;
	}

	public void setOpen_status(String open_status) {
		this.open_status = open_status;
	}

	public List<GearsBean> getGears() {
		return gears;
	}

	public void setGears(List<GearsBean> gears) {
		this.gears = gears;
	}

	/**
	 * A static nested class holds no reference to its CrowdFundingData, so a tier can be
	 * serialized on its own. Implementing Serializable also lets a list of tiers be serialized
	 * along with the project.
	 */
	public static class GearsBean implements java.io.Serializable {
		private String price;// 价格
		private String gearsDescribe;// 档位描述
		private String remark;
		private String ico_pic;// 封面
		private String unlimited;
		private String gearsNum;
		/**
		 * Supporter count is text; compare it as a number only after parsing.
		 */
		private String gearsSupport;// 档位支持人数
		private String key;
		/**
		 * Cover width and height are text. Sizing an image from them needs Integer parsing, which
		 * throws NumberFormatException on empty or non-numeric values.
		 */
		private String pic_width;// 封面宽
		private String pic_height;// 封面高
		/**
		 * Remaining quantity is text like the other counts, so checks such as zero-left need
		 * parsing first.
		 */
		private String remaining;// 档位剩余数量

		public String getRemaining() {
			return remaining;
		}

		public void setRemaining(String remaining) {
			this.remaining = remaining;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getGearsDescribe() {
			return gearsDescribe;
		}

		public void setGearsDescribe(String gearsDescribe) {
			this.gearsDescribe = gearsDescribe;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getIco_pic() {
			return ico_pic;
		}

		public void setIco_pic(String ico_pic) {
			this.ico_pic = ico_pic;
		}

		public String getUnlimited() {
			return unlimited;
		}

		public void setUnlimited(String unlimited) {
			this.unlimited = unlimited;
		}

		public String getGearsNum() {
			return gearsNum;
		}

		public void setGearsNum(String gearsNum) {
			this.gearsNum = gearsNum;
		}

		public String getPic_width() {
			return pic_width;
		}

		public void setPic_width(String pic_width) {
			this.pic_width = pic_width;
		}

		public String getPic_height() {
			return pic_height;
		}

		public void setPic_height(String pic_height) {
			this.pic_height = pic_height;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getGearsSupport() {
			return gearsSupport;
		}

		public void setGearsSupport(String gearsSupport) {
			this.gearsSupport = gearsSupport;
		}

	}
}
