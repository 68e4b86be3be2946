-- jcb.db: the local database that the theory practice runs on (built into the assets by the build with sqlite3).
CREATE TABLE DBVersion (version INTEGER NOT NULL);
INSERT INTO DBVersion VALUES (1);

CREATE TABLE Settings (
  firstRun INTEGER NOT NULL DEFAULT 1,
  autoRemoveWrong INTEGER NOT NULL DEFAULT 0,
  examUpdate TEXT NOT NULL DEFAULT '2016-01-01 00:00:00',
  examTips INTEGER NOT NULL DEFAULT 1
);
INSERT INTO Settings DEFAULT VALUES;

CREATE TABLE userinfo (
  id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, username TEXT DEFAULT '', password TEXT DEFAULT '',
  realname TEXT DEFAULT '', nickname TEXT DEFAULT '', sex TEXT DEFAULT '', phone TEXT DEFAULT '',
  birthday TEXT DEFAULT '', head TEXT DEFAULT '', schoolid INTEGER DEFAULT 0, coachid INTEGER DEFAULT 0,
  logon INTEGER DEFAULT 0, shareid TEXT DEFAULT ''
);

CREATE TABLE bound (
  id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, school TEXT, phone TEXT, addr TEXT, showTips INTEGER DEFAULT 0
);

CREATE TABLE Chapter (zjid INTEGER NOT NULL, zjname TEXT NOT NULL, sbj INTEGER NOT NULL);
CREATE TABLE Special (zxid INTEGER NOT NULL, zxname TEXT NOT NULL, sbj INTEGER NOT NULL);

CREATE TABLE Exercise (
  tid INTEGER NOT NULL, sbj INTEGER NOT NULL, title TEXT NOT NULL, tmtype INTEGER NOT NULL, answer TEXT NOT NULL,
  "explain" TEXT NOT NULL DEFAULT '', img TEXT NOT NULL DEFAULT '', star INTEGER NOT NULL DEFAULT 0,
  done INTEGER NOT NULL DEFAULT 0, wrong INTEGER NOT NULL DEFAULT 0, fav INTEGER NOT NULL DEFAULT 0,
  hide INTEGER NOT NULL DEFAULT 0, ops INTEGER NOT NULL,
  op1 TEXT, op2 TEXT, op3 TEXT, op4 TEXT, op5 TEXT, op6 TEXT,
  zjid INTEGER NOT NULL DEFAULT 0, zxid INTEGER NOT NULL DEFAULT 0,
  UNIQUE (sbj, tid)
);

INSERT INTO Chapter VALUES (1, '道路交通安全法律、法规和规章', 1);
INSERT INTO Chapter VALUES (2, '交通信号', 1);
INSERT INTO Chapter VALUES (3, '安全行车、文明驾驶基础知识', 1);
INSERT INTO Chapter VALUES (4, '机动车驾驶操作相关基础知识', 1);
INSERT INTO Chapter VALUES (5, '违法行为综合判断与案例分析', 4);
INSERT INTO Chapter VALUES (6, '安全行车常识', 4);
INSERT INTO Chapter VALUES (7, '常见交通标志、标线和交警手势信号辨识', 4);
INSERT INTO Chapter VALUES (8, '驾驶职业道德和文明驾驶常识', 4);
INSERT INTO Chapter VALUES (9, '恶劣气候和复杂道路条件下驾驶常识', 4);
INSERT INTO Chapter VALUES (10, '紧急情况下避险常识', 4);
INSERT INTO Chapter VALUES (11, '交通事故救护及常见危化品处置常识', 4);

INSERT INTO Special VALUES (1, '时间题', 1);
INSERT INTO Special VALUES (2, '距离题', 1);
INSERT INTO Special VALUES (3, '罚款题', 1);
INSERT INTO Special VALUES (4, '记分题', 1);
INSERT INTO Special VALUES (5, '标志题', 1);
INSERT INTO Special VALUES (6, '标志标线', 4);
INSERT INTO Special VALUES (7, '手势信号', 4);
INSERT INTO Special VALUES (8, '安全文明', 4);
INSERT INTO Special VALUES (9, '事故处理', 4);
