/*
 * Groups six Relation entries, competition, dynamic, freeClass, goods, material and salon, each
 * stored and returned as the same object reference. Relation is one shared shape for all six
 * slots, with eight optional string fields, so fields a slot does not receive stay null. Any slot
 * itself can be null when its entry was never set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeRelation extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private Relation competition;
	private Relation dynamic;
	private Relation freeClass;
	private Relation goods;
	private Relation material;
	private Relation salon;

	public Relation getCompetition() {
		return competition;
	}

	public void setCompetition(Relation competition) {
		this.competition = competition;
	}

	public Relation getDynamic() {
		return dynamic;
	}

	public void setDynamic(Relation dynamic) {
		this.dynamic = dynamic;
	}

	public Relation getFreeClass() {
		return freeClass;
	}

	public void setFreeClass(Relation freeClass) {
		this.freeClass = freeClass;
	}

	public Relation getGoods() {
		return goods;
	}

	public void setGoods(Relation goods) {
		this.goods = goods;
	}

	public Relation getMaterial() {
		return material;
	}

	public void setMaterial(Relation material) {
		this.material = material;
	}

	public Relation getSalon() {
		return salon;
	}

	public void setSalon(Relation salon) {
		this.salon = salon;
	}

	/** 首页关联栏目(沙龙, 动态, 活动…)的一项 */
	public static class Relation implements java.io.Serializable {
		/**
		 * Relation implements Serializable itself because it sits in fields of the outer bean, and
		 * Java serialization of the outer object would throw NotSerializableException on a
		 * non-serializable field. It declares no serialVersionUID, so the JVM computes one from
		 * the class shape and any field change alters it.
		 */
		private String pic;
		private String subject;
		private String title;
		private String tribeId;
		private String class_id;
		private String teacher_id;
		/**
		 * dynamicCount is text like every other field here, so callers parse it before doing
		 * arithmetic.
		 */
		private String dynamicCount;
		private String c_name;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTribeId() {
			return tribeId;
		}

		public void setTribeId(String tribeId) {
			this.tribeId = tribeId;
		}

		public String getClass_id() {
			return class_id;
		}

		public void setClass_id(String class_id) {
			this.class_id = class_id;
		}

		public String getTeacher_id() {
			return teacher_id;
		}

		public void setTeacher_id(String teacher_id) {
			this.teacher_id = teacher_id;
		}

		public String getDynamicCount() {
			return dynamicCount;
		}

		public void setDynamicCount(String dynamicCount) {
			this.dynamicCount = dynamicCount;
		}

		public String getC_name() {
			return c_name;
		}

		public void setC_name(String c_name) {
			this.c_name = c_name;
		}
	}
}
