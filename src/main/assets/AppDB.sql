-- The app's local database (AppDB.db): pen hot-zones, the TQL element codes, colleges,
-- motivational words and the word dictionary. LocalDBManager builds AppDB.db from this file when
-- the app has none; the data-update check on the splash screen replaces or patches it later.
-- One statement a line.
CREATE TABLE SmartPen (Id INTEGER PRIMARY KEY, Code TEXT, Page INTEGER, Owner INTEGER, Px REAL, Py REAL, Width REAL, Height REAL, Action TEXT, Param TEXT);
CREATE TABLE SmartPhase (Code TEXT PRIMARY KEY, Phase TEXT);
CREATE TABLE SmartPenTql (Id INTEGER PRIMARY KEY, "Index" INTEGER, SA INTEGER, SB INTEGER, SC INTEGER, SD INTEGER, Action TEXT, Param TEXT, Section INTEGER);
CREATE TABLE College (Id INTEGER PRIMARY KEY, collegeName TEXT, first_letter TEXT, area TEXT, category TEXT, character TEXT);
CREATE TABLE MotivationalWord (Id INTEGER PRIMARY KEY, content TEXT);
CREATE TABLE Dictionary (Word TEXT PRIMARY KEY, voice TEXT, GQS TEXT, GQFC TEXT, XZFC TEXT, FS TEXT, meaning TEXT, lx TEXT);
INSERT INTO SmartPhase VALUES ('1001', '1');
INSERT INTO SmartPhase VALUES ('1002', '2');
INSERT INTO SmartPen VALUES (1, '1001', 1, 0, 10, 10, 120, 40, 'C', '101-30');
INSERT INTO SmartPen VALUES (2, '1001', 1, 0, 10, 60, 120, 40, 'H', 'apple');
INSERT INTO SmartPen VALUES (3, '1001', 1, 0, 10, 110, 120, 40, 'E', 'A-201');
INSERT INTO SmartPen VALUES (4, '1001', 1, 0, 10, 160, 120, 40, 'E', 'B-201');
INSERT INTO SmartPen VALUES (5, '1001', 1, 0, 10, 210, 120, 40, 'E', 'C-201');
INSERT INTO SmartPen VALUES (6, '1001', 1, 0, 10, 260, 120, 40, 'E', 'D-201');
INSERT INTO SmartPen VALUES (7, '1001', 1, 0, 10, 310, 120, 40, 'E', 'E-201');
INSERT INTO SmartPen VALUES (8, '1001', 1, 0, 10, 360, 120, 40, 'E', 'F-201');
INSERT INTO SmartPen VALUES (9, '1001', 1, 0, 10, 410, 120, 40, 'E', 'G-201');
INSERT INTO SmartPen VALUES (10, '1001', 1, 0, 10, 460, 120, 40, 'F', 'F9');
INSERT INTO SmartPen VALUES (11, '1001', 2, 0, 10, 10, 120, 40, 'C', '102-0');
INSERT INTO SmartPen VALUES (12, '1002', 1, 0, 10, 10, 120, 40, 'C', '103-15');
INSERT INTO SmartPenTql VALUES (1, 1, 1, 1, 1, 1, 'C', '101-30', 1);
INSERT INTO SmartPenTql VALUES (2, 2, 1, 1, 1, 2, 'H', 'orange', 1);
INSERT INTO SmartPenTql VALUES (3, 3, 1, 1, 1, 3, 'E', 'A-202', 2);
INSERT INTO College VALUES (1, '北京大学', 'B', '北京', '综合', '1,2,3');
INSERT INTO College VALUES (2, '清华大学', 'Q', '北京', '理工', '1,2,3');
INSERT INTO College VALUES (3, '北京师范大学', 'B', '北京', '师范', '1,2,3');
INSERT INTO College VALUES (4, '复旦大学', 'F', '上海', '综合', '1,2,3');
INSERT INTO College VALUES (5, '上海财经大学', 'S', '上海', '财经', '2,3');
INSERT INTO College VALUES (6, '浙江大学', 'Z', '浙江', '综合', '1,2,3');
INSERT INTO College VALUES (7, '浙江树人学院', 'Z', '浙江', '综合', '4');
INSERT INTO College VALUES (8, '南京大学', 'N', '江苏', '综合', '1,2,3');
INSERT INTO College VALUES (9, '苏州职业大学', 'S', '江苏', '理工', '5');
INSERT INTO College VALUES (10, '华中师范大学', 'H', '湖北', '师范', '2,3');
INSERT INTO MotivationalWord VALUES (1, '书山有路勤为径，学海无涯苦作舟。');
INSERT INTO MotivationalWord VALUES (2, '少壮不努力，老大徒伤悲。');
INSERT INTO MotivationalWord VALUES (3, '宝剑锋从磨砺出，梅花香自苦寒来。');
INSERT INTO MotivationalWord VALUES (4, '不积跬步，无以至千里。');
INSERT INTO MotivationalWord VALUES (5, '业精于勤，荒于嬉。');
INSERT INTO Dictionary VALUES ('apple', 'ˈæpl', '', '', '', 'apples', 'n. 苹果', 'An apple a day keeps the doctor away.');
INSERT INTO Dictionary VALUES ('orange', 'ˈɒrɪndʒ', '', '', '', 'oranges', 'n. 橙子；adj. 橙色的', 'She ate an orange.');
INSERT INTO Dictionary VALUES ('study', 'ˈstʌdi', 'studied', 'studied', 'studying', 'studies', 'v. 学习；n. 研究', 'I study English every day.');
INSERT INTO Dictionary VALUES ('book', 'bʊk', 'booked', 'booked', 'booking', 'books', 'n. 书；v. 预订', 'This book is interesting.');
INSERT INTO Dictionary VALUES ('teacher', 'ˈtiːtʃə', '', '', '', 'teachers', 'n. 教师', 'Our teacher is kind.');
INSERT INTO Dictionary VALUES ('write', 'raɪt', 'wrote', 'written', 'writing', 'writes', 'v. 写', 'Write your name here.');
PRAGMA user_version = 1;
