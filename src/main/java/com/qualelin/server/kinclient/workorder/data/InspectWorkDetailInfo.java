/*
 * Holds one inspection item of a work order and computes its score from its check points.
 * countTotalScore walks the checkPoints list and asks each selected PointInfo for either its
 * tiered countScore or its flat score, depending on scoringType. It adds or subtracts that amount,
 * then adds baseScore and clamps the sum to the item's minimumScore..maximumScore range. PointInfo
 * turns its own counter and PointScoreInfo tiers into a score and into readable rule text.
 * HashImageInfo carries the image references in both skipImgs and each point's imgs.
 */
package com.qualelin.server.kinclient.workorder.data;

import android.graphics.Bitmap;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

public class InspectWorkDetailInfo  extends BaseDataInfo {
	/**
	 * Starting amount that countTotalScore adds after all point deductions and additions, before
	 * clamping.
	 */
	private int baseScore;
	private List<PointInfo> checkPoints;
	private String description;
	private String itemName;
	/**
	 * Together with minimumScore, the bounds that countTotalScore clamps its total to.
	 */
	private int maximumScore;
	private int minimumScore;
	/**
	 * countTotalScore neither reads nor writes this field, so a caller that wants the computed
	 * total kept here must set it from that method's result.
	 */
	private int score;
	private List<HashImageInfo> skipImgs;
	private String skipReason;
	private int skipped;
	private String title;
	private String woId;
	private String name;

	public int getBaseScore() {
		return baseScore;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public List<PointInfo> getCheckPoints() {
		return checkPoints;
	}

	public void setCheckPoints(List<PointInfo> checkPoints) {
		this.checkPoints = checkPoints;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getMaximumScore() {
		return maximumScore;
	}

	public void setMaximumScore(int maximumScore) {
		this.maximumScore = maximumScore;
	}

	public int getMinimumScore() {
		return minimumScore;
	}

	public void setMinimumScore(int minimumScore) {
		this.minimumScore = minimumScore;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<HashImageInfo> getSkipImgs() {
		return skipImgs;
	}

	public void setSkipImgs(List<HashImageInfo> skipImgs) {
		this.skipImgs = skipImgs;
	}

	public String getSkipReason() {
		return skipReason;
	}

	public void setSkipReason(String skipReason) {
		this.skipReason = skipReason;
	}

	public int getSkipped() {
		return skipped;
	}

	public void setSkipped(int skipped) {
		this.skipped = skipped;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWoId() {
		return woId;
	}

	public void setWoId(String woId) {
		this.woId = woId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 统计巡检项总得分
	 */
	public int countTotalScore() {
		// Only points with selected == 1 count; null entries, unselected points and any
		// scoringType other than 1 to 4 add nothing. Types 1 and 2 use the tiered countScore and
		// types 3 and 4 use the point's stored score, with odd types subtracting and even types
		// adding. Example: baseScore 100, one selected type-1 point whose countScore is 14 and one
		// selected type-4 point with score 3 give 100 - 14 + 3 = 89, before clamping.
		int totalScore = 0;
		if (checkPoints != null && checkPoints.size() > 0) {
			for (int index = 0; index < checkPoints.size(); ++index) {
				PointInfo vPoint = checkPoints.get(index);
				if (vPoint != null) {
					if (vPoint.getSelected() == 1) {
						if (vPoint.getScoringType() == 1) {
							totalScore -= vPoint.countScore();
						}
						else if (vPoint.getScoringType() == 2) {
							totalScore += vPoint.countScore();
						}
						else if (vPoint.getScoringType() == 3) {
							totalScore -= vPoint.getScore();
						}
						else if (vPoint.getScoringType() == 4) {
							totalScore += vPoint.getScore();
						}
					}
				}
			}
		}
		// baseScore is added after the loop, so a null or empty checkPoints list yields just
		// baseScore, clamped to the range.
		totalScore += baseScore;
		if (totalScore < minimumScore) {
			totalScore = minimumScore;
		}
		// The max check runs after the min check, so maximumScore wins when minimumScore is set
		// above it.
		if (totalScore > maximumScore) {
			totalScore = maximumScore;
		}
		return totalScore;
	}

	/**
	 * One check point of an inspection item: counter is how many occurrences were found, and
	 * pointScores define per-occurrence rates that change at set thresholds. A maximumCounter
	 * above 1 switches both countScore and getRuleString from a flat minimumScore to the tiered
	 * rule.
	 */
	public static class PointInfo extends BaseDataInfo {
		private int counter;
		private String describtion;
		private String id;
		private List<ImageInfo> imgUrlList;
		private String imgUrls;
		private List<HashImageInfo> imgs;
		private int maximumCounter;
		private int maximumScore;
		private int minimumScore;
		private String name;
		/**
		 * Tiers are read in list order, and countScore stops at the first tier whose times exceeds
		 * counter, so the list must be sorted by ascending times for later tiers to apply.
		 */
		private List<PointScoreInfo> pointScores;
		private int requiredItem;
		private int score;
		private int scoringType;
		private int selected;
		private transient List<Bitmap> list; // 照片 (local, not yet uploaded; kept out of Gson)
		private int index;

		public int getCounter() {
			return counter;
		}

		public void setCounter(int counter) {
			this.counter = counter;
		}

		public String getDescribtion() {
			return describtion;
		}

		public void setDescribtion(String describtion) {
			this.describtion = describtion;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public List<ImageInfo> getImgUrlList() {
			return imgUrlList;
		}

		public void setImgUrlList(List<ImageInfo> imgUrlList) {
			this.imgUrlList = imgUrlList;
		}

		public String getImgUrls() {
			return imgUrls;
		}

		public void setImgUrls(String imgUrls) {
			this.imgUrls = imgUrls;
		}

		public List<HashImageInfo> getImgs() {
			return imgs;
		}

		public void setImgs(List<HashImageInfo> imgs) {
			this.imgs = imgs;
		}

		public int getMaximumCounter() {
			return maximumCounter;
		}

		public void setMaximumCounter(int maximumCounter) {
			this.maximumCounter = maximumCounter;
		}

		public int getMaximumScore() {
			return maximumScore;
		}

		public void setMaximumScore(int maximumScore) {
			this.maximumScore = maximumScore;
		}

		public int getMinimumScore() {
			return minimumScore;
		}

		public void setMinimumScore(int minimumScore) {
			this.minimumScore = minimumScore;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<PointScoreInfo> getPointScores() {
			return pointScores;
		}

		public void setPointScores(List<PointScoreInfo> pointScores) {
			this.pointScores = pointScores;
		}

		public int getRequiredItem() {
			return requiredItem;
		}

		public void setRequiredItem(int requiredItem) {
			this.requiredItem = requiredItem;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getScoringType() {
			return scoringType;
		}

		public void setScoringType(int scoringType) {
			this.scoringType = scoringType;
		}

		public int getSelected() {
			return selected;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		public List<Bitmap> getList() {
			return list;
		}
		public void setList(List<Bitmap> list) {
			this.list = list;
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}

		public String getRuleString() {
			// Example: minimumScore 2, one tier {times 3, score 5} and maximumCounter 4 give
			// 发现1处及以上每次2分，发现3处及以上每次5分，最多4次; with maximumCounter 1 the text is just 2分. Null tiers
			// are skipped, and the first segment always states the one-occurrence rate as
			// minimumScore.
			if (maximumCounter > 1) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("发现1处及以上每次%d分，", minimumScore));
				if (pointScores != null && pointScores.size() > 0) {
					for (int index = 0; index < pointScores.size(); ++index) {
						PointScoreInfo rangeInfo = pointScores.get(index);
						if (rangeInfo != null) {
							sb.append(String.format("发现%d处及以上每次%d分，", rangeInfo.getTimes(), rangeInfo.getScore()));
						}
					}
				}
				sb.append(String.format("最多%d次", maximumCounter));
				return sb.toString();
			}
			else {
				return String.format("%d分", minimumScore);
			}
		}

		public int countScore() {
			if (maximumCounter > 1) {
				// 多处计分类型
				int countScore = 0;
				int minScore = 0;
				int prevCounter = 0; // 上一区间起始处数
				// With counter 0 the rate and start stay 0, so if every tier's times is positive
				// nothing is added and the result is 0. Otherwise counting starts at occurrence 1
				// at the minimumScore rate.
				if (counter > 0) {
					prevCounter = 1;
					minScore = minimumScore;
				}
				if (pointScores != null && pointScores.size() > 0) {
					for (int index = 0; index < pointScores.size(); ++index) {
						PointScoreInfo rangeInfo = pointScores.get(index);
						if (rangeInfo != null) {
							if (counter >= rangeInfo.getTimes()) {
								// 处数达到区间
								countScore += (rangeInfo.getTimes() - prevCounter) * minScore;
								prevCounter = rangeInfo.getTimes();
								minScore = rangeInfo.getScore();
							}
							else {
								break;
							}
						}
					}
				}
				// The last band runs from prevCounter through counter inclusive, hence the +1.
				// Example: minimumScore 2, tier {times 3, score 5}, counter 4: band 1-2 gives 2 x
				// 2 = 4, band 3-4 gives 2 x 5 = 10, total 14.
				if (counter >= prevCounter) {
					countScore += (counter - prevCounter + 1) * minScore;
				}
				return countScore;
			}
			else {
				// With maximumCounter at most 1 the score is flat and does not depend on counter.
				return minimumScore;
			}
		}
	}

	/**
	 * One tier of a multi-occurrence point: from the times-th occurrence on, each occurrence
	 * scores score.
	 */
	public static class PointScoreInfo {
		private int score;
		private int times;

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getTimes() {
			return times;
		}

		public void setTimes(int times) {
			this.times = times;
		}
	}

	/**
	 * Image reference pairing a URL with a hash and a JSON string of image data.
	 */
	public static class HashImageInfo {
		private String imgHash;
		private String imgInfoJson;
		private String imgUrl;

		public String getImgHash() {
			return imgHash;
		}

		public void setImgHash(String imgHash) {
			this.imgHash = imgHash;
		}

		public String getImgInfoJson() {
			return imgInfoJson;
		}

		public void setImgInfoJson(String imgInfoJson) {
			this.imgInfoJson = imgInfoJson;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
