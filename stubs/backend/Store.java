// Part of the backend stand-in (see Backend.java): its in-memory state and seed, worked out from the app's callers.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The state behind every endpoint. Handlers run one at a time under a lock on Store.class; code
 * that reads or changes the state from elsewhere (a test) takes the same lock.
 * Money is a double, written out with money(); times are Unix seconds (now()).
 */
public class Store {
	public static final long DAY = 86400;
	static final SecureRandom random = new SecureRandom();
	static int lastId;

	/** An entity with an id. One counter serves every kind, so an id names exactly one thing. */
	public static class Item {
		public int id = ++lastId;
	}

	public static class User extends Item {
		public String name, mobile, password, paypass, isidcard = "0";
		public long register = now();
		public User referrer;
		public double usable, freeze;
		/** auto-bid settings as setting&a=auto sends them (status, money_invest, …, duration_min). */
		public Map<String, String> auto = new HashMap<String, String>();
	}

	/** An SMS code, kept per (mobile or user, purpose); purpose is "bind", "forget" or "withdraw". */
	public static class Sms {
		public String mobile, purpose, code;
		public User user;
		public long expire;
	}

	public static class Card extends Item {
		public User user;
		public String name, number, province, city, address, icon;
		public boolean isDefault;
	}

	public static class Borrower {
		public String name, mobile, identity, times;
		public long register;
	}

	/** status: "11" not started, "2" open, "3" full (repaying), "4" ended (repaid). */
	public static class Loan extends Item {
		public String name, payment, status;
		public double money, rate;
		public int duration;
		public long publish, collectTime, end;
		public Borrower borrower;

		/** The amount raised: the sum of the loan's investments. */
		public double raised() {
			double sum = 0;
			for (Investment i : investments) {
				if (i.loan == this) {
					sum += i.money;
				}
			}
			return sum;
		}
	}

	/** owner holds it now; investor made it (they differ once it was sold on). */
	public static class Investment extends Item {
		public Loan loan;
		public User owner, investor;
		public double money;
		public long time;
	}

	/** status: "2" on sale, "3" sold. money is the claim value, period the periods left. */
	public static class Transfer extends Item {
		public Investment investment;
		public User seller, buyer;
		public double price, money;
		public int period;
		public long addtime, buyTime;
		public String status;
	}

	/**
	 * A margin order. type: "5" free trial, "6" contest, "7" week, "8" day, "9" month. status: "0" waiting,
	 * "1" refused in review, "6" running, "7" done, "8" overdue. finish is the close line; deadline 0 = none.
	 */
	public static class Order extends Item {
		public User user;
		public String type, status, duration, homs, agent, renew;
		public double quota, deposit, total, warning, finish, interest, fee;
		public long start, deadline;
	}

	/** A loan application; type is house, car, godown or other. user is null without a token. */
	public static class Application extends Item {
		public String type, city, name, mobile, sex, birthday, borrow, duration, income;
		public User user;
		public long time;
	}

	public static class TopUp extends Item {
		public User user;
		public double total;
		public String memo, way, status;
		public long time;
	}

	/** status: "0" waiting, "1" in review, "2" paid out, other: refused. */
	public static class Withdrawal extends Item {
		public User user;
		public Card card;
		public double total;
		public String memo, status;
		public long time;
	}

	/** A money-log row; usable is the user's usable balance after it. */
	public static class Log {
		public User user;
		public long time;
		public String type;
		public Set<String> cats;
		public double amount, usable;
	}

	public static class Button {
		public String name, tags, description;

		Button(String name, String tags, String description) {
			this.name = name;
			this.tags = tags;
			this.description = description;
		}
	}

	public static class Slider {
		public String image;
	}

	/** A margin plan (stock&a=month / day), written out as it is. */
	public static class Plan {
		public Map<String, String> limit = new LinkedHashMap<String, String>();
		public String warning = "1.1", close = "1.05", fee = "0.0015";
		public String[] rate, times = { "1倍", "2倍", "3倍", "4倍", "5倍" };
	}

	/** The free trial (event&a=experience), written out as it is; duration in days. */
	public static class Trial {
		public String money = "2000", deposit = "100", total = "2100", duration = "2", time = "14:50";
	}

	/** button: 查看比赛, 马上报名 (sign-up open) or 比赛结果. reward "a,b,c". */
	public static class Contest extends Item {
		public String name, status, button, quota, fee, reward;
		public long start, finish;
	}

	/** A platform account that takes top-ups (charge&a=bank), written out as it is. */
	public static class ChargeBank {
		public String icon, account, bank, address;
	}

	public static final List<User> users = new ArrayList<User>();
	public static final Map<String, User> tokens = new HashMap<String, User>();
	public static final List<Sms> sms = new ArrayList<Sms>();
	public static final List<Card> cards = new ArrayList<Card>();
	public static final List<Loan> loans = new ArrayList<Loan>();
	public static final List<Investment> investments = new ArrayList<Investment>();
	public static final List<Transfer> transfers = new ArrayList<Transfer>();
	public static final List<Order> orders = new ArrayList<Order>();
	public static final List<Application> applications = new ArrayList<Application>();
	public static final List<TopUp> topups = new ArrayList<TopUp>();
	public static final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	public static final List<Log> logs = new ArrayList<Log>();

	public static final List<Slider> sliders = new ArrayList<Slider>();
	public static final List<Button> homeButtons = new ArrayList<Button>();
	/** my&a=index: 11 buttons; the app acts on positions 0-4 and keeps its own labels. */
	public static final List<Button> myButtons = new ArrayList<Button>();
	/** setting&a=index: 9 buttons; the app drops index 6 and 5. */
	public static final List<Button> setButtons = new ArrayList<Button>();
	/** stock&a=index: the app routes on these names. */
	public static final List<Button> stockButtons = new ArrayList<Button>();
	/** borrow&a=index: the app routes on these names; tags is the a= of the application call. */
	public static final List<Button> borrowButtons = new ArrayList<Button>();
	public static final Plan month = new Plan(), day = new Plan();
	public static final Trial trial = new Trial();
	public static final List<Contest> contests = new ArrayList<Contest>();
	public static final List<ChargeBank> chargeBanks = new ArrayList<ChargeBank>();

	public static String platform = "示例金服";
	public static String stockInfo = "配资有风险,投资需谨慎。预警线和平仓线按保证金×倍数计算,触及平仓线将强制平仓。";
	public static String chargeMethod = "网银支付";
	public static String chargeInfo = "1. 充值免手续费,单笔最低100元;\n2. 充值资金到账后即可投资;\n3. 如有疑问请联系客服。";
	public static String inviteIntro = "邀请好友注册并投资,即可获得好友首次投资金额0.5%的现金奖励。";
	public static String withdrawIntro = "提现申请提交后1-2个工作日内到账,提现期间资金冻结。";
	/** Paths served by the stand-in, relative to its base URL. */
	public static String downloadPath = "download/client.apk", helpPath = "helps/";
	public static String registerAgreement = "欢迎注册" + platform + "。注册即表示您同意遵守本平台的各项规则:"
			+ "您应提供真实、准确的身份信息;妥善保管账户和密码;投资有风险,出借前请仔细阅读项目信息;"
			+ "平台将依法保护您的个人信息。";
	public static String contractText = "本协议由出借人、借款人与" + platform + "平台共同订立。各方同意按本协议及平台规则履行各自义务,"
			+ "借款人按期还本付息,出借人按约收取本息,平台提供信息撮合服务。";
	public static String[][] help = {
			{ "如何注册?", "在注册页填写手机号、姓名和密码,获取短信验证码后提交即可。" },
			{ "如何投资?", "充值后进入出借理财,选择项目填写金额即可投标。" },
			{ "如何提现?", "在账户提现页选择银行卡,输入金额、交易密码和短信验证码。" },
			{ "什么是债权转让?", "持有满标项目的投资人可将债权挂牌转让,其他用户可以购买。" } };

	static {
		seed();
	}

	/** Back to the seed: everything made at run time is dropped. */
	public static synchronized void reset() {
		for (java.util.Collection<?> c : Arrays.asList(users, sms, cards, loans, investments, transfers, orders, applications,
				topups, withdrawals, logs, sliders, homeButtons, myButtons, setButtons, stockButtons, borrowButtons, contests,
				chargeBanks)) {
			c.clear();
		}
		tokens.clear();
		lastId = 0;
		seed();
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** An amount as a plain decimal with two places ("1200.00"). */
	public static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Unix seconds as "yyyy-MM-dd". */
	public static String ymd(long s) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(s * 1000));
	}

	public static <T extends Item> T byId(List<T> list, String id) {
		for (T t : list) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The user whose name or mobile is key. */
	public static User user(String key) {
		for (User u : users) {
			if (u.name.equals(key) || u.mobile.equals(key)) {
				return u;
			}
		}
		return null;
	}

	public static String newToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		if (u != null) {
			tokens.put(t, u);
		}
		return t;
	}

	public static void revokeTokens(User u) {
		tokens.values().removeIf(x -> x == u);
	}

	static boolean sameSms(Sms s, String mobile, User user, String purpose) {
		return s.purpose.equals(purpose) && (user != null ? s.user == user : s.user == null && s.mobile.equals(mobile));
	}

	/** A new 6-digit code for (mobile, purpose), or for user when user is not null; replaces the old one. */
	public static Sms newSms(String mobile, User user, String purpose) {
		for (Iterator<Sms> it = sms.iterator(); it.hasNext();) {
			if (sameSms(it.next(), mobile, user, purpose)) {
				it.remove();
			}
		}
		Sms s = new Sms();
		s.mobile = user != null ? user.mobile : mobile;
		s.user = user;
		s.purpose = purpose;
		s.code = String.format("%06d", random.nextInt(1000000));
		s.expire = now() + 600;
		sms.add(s);
		System.out.println("[backend] sms " + purpose + " code for " + s.mobile + ": " + s.code);
		return s;
	}

	/** True if code is the unexpired code of (mobile or user, purpose); the code is then used up. */
	public static boolean useSms(String mobile, User user, String purpose, String code) {
		for (Iterator<Sms> it = sms.iterator(); it.hasNext();) {
			Sms s = it.next();
			if (sameSms(s, mobile, user, purpose) && s.code.equals(code) && s.expire > now()) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a money-log row now, with u's usable as the balance after it: change the balance first.
	 * cats: "lx" interest and fees, "dj" frozen funds, "ct" charges and withdrawals.
	 */
	public static Log log(User u, String type, double amount, String... cats) {
		Log l = new Log();
		l.user = u;
		l.time = now();
		l.type = type;
		l.cats = new HashSet<String>(Arrays.asList(cats));
		l.amount = amount;
		l.usable = u.usable;
		logs.add(l);
		return l;
	}

	// ---- seed ----

	static User seedUser(String name, String mobile, long register) {
		User u = new User();
		u.name = name;
		u.mobile = mobile;
		u.password = "123456";
		u.paypass = "654321";
		u.isidcard = "1";
		u.register = register;
		users.add(u);
		return u;
	}

	/** Seed money movement: usable += amount, with its log row at time t. */
	static void move(User u, long t, String type, double amount, String... cats) {
		u.usable += amount;
		log(u, type, amount, cats).time = t;
	}

	static Card seedCard(User u, String name, String number, String province, String city, String address, String icon,
			boolean isDefault) {
		Card c = new Card();
		c.user = u;
		c.name = name;
		c.number = number;
		c.province = province;
		c.city = city;
		c.address = address;
		c.icon = icon;
		c.isDefault = isDefault;
		cards.add(c);
		return c;
	}

	static void seedTopUp(User u, double total, String memo, String status, long time) {
		TopUp top = new TopUp();
		top.user = u;
		top.total = total;
		top.memo = memo;
		top.way = chargeMethod;
		top.status = status;
		top.time = time;
		topups.add(top);
	}

	static void seedWithdrawal(User u, Card c, double total, String memo, String status, long time) {
		Withdrawal w = new Withdrawal();
		w.user = u;
		w.card = c;
		w.total = total;
		w.memo = memo;
		w.status = status;
		w.time = time;
		withdrawals.add(w);
	}

	static Loan seedLoan(String name, double money, double rate, int duration, String status, long publish, long collectTime, long end,
			String borrower, String mobile, String times) {
		Loan l = new Loan();
		l.name = name;
		l.money = money;
		l.rate = rate;
		l.duration = duration;
		l.payment = "按月付息,到期还本";
		l.status = status;
		l.publish = publish;
		l.collectTime = collectTime;
		l.end = end;
		l.borrower = new Borrower();
		l.borrower.name = borrower;
		l.borrower.mobile = mobile;
		l.borrower.identity = "1";
		l.borrower.times = times;
		l.borrower.register = publish - 90 * DAY;
		loans.add(l);
		return l;
	}

	static Investment invest(User u, Loan l, double money, long t) {
		Investment i = new Investment();
		i.loan = l;
		i.owner = u;
		i.investor = u;
		i.money = money;
		i.time = t;
		investments.add(i);
		move(u, t, "投标", -money);
		return i;
	}

	static Order seedOrder(User u, String type, String status, double deposit, double quota, double warning, double finish,
			double interest, double fee, String duration, String homs, long start, long deadline) {
		Order o = new Order();
		o.user = u;
		o.type = type;
		o.status = status;
		o.deposit = deposit;
		o.quota = quota;
		o.total = deposit + quota;
		o.warning = warning;
		o.finish = finish;
		o.interest = interest;
		o.fee = fee;
		o.duration = duration;
		o.homs = homs;
		o.agent = "恒生HOMS";
		o.renew = "0";
		o.start = start;
		o.deadline = deadline;
		orders.add(o);
		move(u, start, "配资保证金", -deposit);
		return o;
	}

	static Transfer seedTransfer(Investment i, double price, double money, int period, long addtime) {
		Transfer t = new Transfer();
		t.investment = i;
		t.seller = i.owner;
		t.price = price;
		t.money = money;
		t.period = period;
		t.addtime = addtime;
		t.status = "2";
		transfers.add(t);
		return t;
	}

	static Contest seedContest(String name, String status, String button, long start, long finish) {
		Contest c = new Contest();
		c.name = name;
		c.status = status;
		c.button = button;
		c.quota = "100000";
		c.fee = "1000";
		c.reward = "5000,3000,1000";
		c.start = start;
		c.finish = finish;
		contests.add(c);
		return c;
	}

	static void seed() {
		long t = now();
		// users: investor ends with usable 50000.00 and freeze 1000.00; seller with usable 181600.00
		User inv = seedUser("investor", "13800000001", t - 220 * DAY);
		User sel = seedUser("seller", "13800000002", t - 230 * DAY);
		Card icbc = seedCard(inv, "中国工商银行", "6222021234567890", "上海市", "上海市", "上海浦东支行", "ICBC", true);
		seedCard(inv, "中国建设银行", "6217001234567890", "上海市", "上海市", "上海徐汇支行", "CCB", false);

		Loan open = seedLoan("车辆抵押周转借款", 200000, 12, 6, "2", t - 3 * DAY, t + 7 * DAY, 0, "王先生", "13912345678", "2");
		seedLoan("房产抵押经营借款", 300000, 13.2, 12, "11", t + 2 * DAY, t + 12 * DAY, 0, "李女士", "13712345678", "1");
		Loan full = seedLoan("仓单质押借款", 100000, 10.8, 12, "3", t - 65 * DAY, t - 60 * DAY, t - 60 * DAY + 360 * DAY, "张先生", "13612345678", "3");
		Loan ended = seedLoan("短期经营周转借款", 50000, 12, 6, "4", t - 205 * DAY, t - 200 * DAY, t - 20 * DAY, "赵女士", "13512345678", "1");

		seedTopUp(inv, 100000, "首次充值", "已支付", t - 210 * DAY);
		move(inv, t - 210 * DAY, "充值", 100000, "ct");
		move(sel, t - 229 * DAY, "充值", 300000, "ct");

		invest(inv, ended, 20000, t - 200 * DAY);
		invest(sel, ended, 30000, t - 200 * DAY);
		invest(inv, full, 30000, t - 60 * DAY);
		Investment sold = invest(inv, full, 10000, t - 60 * DAY);
		Investment onSale = invest(sel, full, 20000, t - 60 * DAY);
		invest(sel, full, 40000, t - 60 * DAY);

		seedWithdrawal(inv, icbc, 5000, "", "2", t - 30 * DAY);
		move(inv, t - 30 * DAY, "提现", -5000, "ct", "dj");

		move(inv, t - 20 * DAY, "回收本金", 20000);
		move(inv, t - 20 * DAY, "利息", 1200, "lx");
		move(inv, t - 20 * DAY, "利息管理费", -120, "lx");
		move(sel, t - 20 * DAY, "回收本金", 30000);
		move(sel, t - 20 * DAY, "利息", 1800, "lx");
		move(sel, t - 20 * DAY, "利息管理费", -180, "lx");

		seedOrder(inv, "9", "6", 5000, 10000, 11000, 10500, 160, 0, "1个月", "HS100001", t - 15 * DAY, t + 15 * DAY);

		Transfer s = seedTransfer(sold, 10020, 10900, 10, t - 12 * DAY);
		s.status = "3";
		s.buyer = sel;
		s.buyTime = t - 10 * DAY;
		sold.owner = sel;
		move(sel, s.buyTime, "购买债权", -10020);
		move(inv, s.buyTime, "债权转让", 10020);

		seedOrder(inv, "8", "7", 2000, 2000, 2200, 2100, 0, 3, "2天", "HS100002", t - 5 * DAY, t - 3 * DAY);
		move(inv, t - 3 * DAY, "配资结算", 2000);

		invest(inv, open, 10000, t - 2 * DAY);
		invest(sel, open, 50000, t - 2 * DAY);
		seedTransfer(onSale, 20100, 21800, 10, t - DAY);

		seedWithdrawal(inv, icbc, 1000, "", "0", t - DAY);
		inv.freeze += 1000;
		move(inv, t - DAY, "提现冻结", -1000, "ct", "dj");

		seedOrder(inv, "5", "0", 100, 2000, 2050, 2020, 0, 0, "2天", "HS100003", t - DAY, t + DAY);

		// home
		for (int i = 1; i <= 3; i++) {
			Slider sl = new Slider();
			sl.image = "static/slider" + i + ".png";
			sliders.add(sl);
		}
		homeButtons.add(new Button("股票配资", "stock", "按月按天灵活配资,最高5倍"));
		homeButtons.add(new Button("出借理财", "invest", "年化收益10%-13%,稳健增值"));
		homeButtons.add(new Button("我要借款", "borrow", "房产、车辆、仓单抵押借款"));
		homeButtons.add(new Button("用户登录", "login", "登录查看我的账户"));
		homeButtons.add(new Button("免费注册", "register", "注册即可出借理财"));

		// menus
		String[][] my = { { "账户资产", "account" }, { "自动投标", "auto" }, { "操盘账户", "homs" }, { "配资订单", "peizi" },
				{ "我的投标", "invest" }, { "债权转让", "transfer" }, { "资金流水", "water" }, { "账户充值", "charge" },
				{ "账户提现", "withdraw" }, { "银行卡", "bank" }, { "账户设置", "setting" } };
		for (String[] b : my) {
			myButtons.add(new Button(b[0], b[1], ""));
		}
		String[][] set = { { "实名认证", "idcard" }, { "手机绑定", "phone" }, { "登录密码", "loginpass" }, { "交易密码", "paypass" },
				{ "自动投标", "auto" }, { "邮箱绑定", "email" }, { "密保问题", "question" }, { "推广中心", "invite" }, { "投资者", "investor" } };
		for (String[] b : set) {
			setButtons.add(new Button(b[0], b[1], ""));
		}
		stockButtons.add(new Button("按月配资", "month", "1-5倍杠杆,按月付息"));
		stockButtons.add(new Button("按天配资", "day", "随借随还,按天计费"));
		stockButtons.add(new Button("免费体验", "experience", "免费体验2000元操盘"));
		stockButtons.add(new Button("炒股大赛", "match", "参赛赢取现金奖励"));
		borrowButtons.add(new Button("房抵", "house", "房产抵押借款"));
		borrowButtons.add(new Button("车抵", "car", "车辆抵押借款"));
		borrowButtons.add(new Button("仓单质押", "godown", "仓单质押借款"));
		borrowButtons.add(new Button("其他", "other", "其他类型借款"));

		// plans
		for (Plan p : new Plan[] { month, day }) {
			p.limit.put("min", "1000");
			p.limit.put("max", "1000000");
		}
		month.rate = new String[] { "1.5", "1.6", "1.7", "1.8", "1.9" };
		day.rate = new String[] { "1.2", "1.3", "1.4", "1.5", "1.6" };

		seedContest("第一届模拟炒股大赛", "已结束", "比赛结果", t - 60 * DAY, t - 30 * DAY);
		seedContest("月度炒股大赛", "进行中", "查看比赛", t - 5 * DAY, t + 25 * DAY);
		seedContest("新春炒股大赛", "报名中", "马上报名", t + 10 * DAY, t + 40 * DAY);

		String[][] banks = { { "static/charge_icbc.png", "6222021001000000001", "中国工商银行上海分行营业部" },
				{ "static/charge_ccb.png", "6217001001000000002", "中国建设银行上海分行营业部" } };
		for (String[] b : banks) {
			ChargeBank c = new ChargeBank();
			c.icon = b[0];
			c.account = b[1];
			c.bank = platform + "有限公司";
			c.address = b[2];
			chargeBanks.add(c);
		}
	}
}
