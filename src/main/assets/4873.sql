CREATE TABLE Settings (Name TEXT PRIMARY KEY, Value TEXT);
CREATE TABLE Instances (_id INTEGER PRIMARY KEY, Name TEXT, Password TEXT);
CREATE TABLE UserData (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType TEXT, ParentTypeIndex INTEGER, Favorite INTEGER, Like INTEGER, Rating INTEGER, Vote TEXT);
CREATE TABLE Notes (_id INTEGER PRIMARY KEY, ParentID INTEGER, ParentType TEXT, Name TEXT, Note TEXT);
CREATE TABLE MapPins (_id INTEGER PRIMARY KEY, FlagID INTEGER, MapID INTEGER, Name TEXT, Latitude REAL, Longitude REAL);
CREATE TABLE ScavengerGames (_id INTEGER PRIMARY KEY, Name TEXT, Score INTEGER DEFAULT 0, RegisteredEmail TEXT);
CREATE TABLE ScavengerItems (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT, GameID INTEGER, PointValue INTEGER, Guid TEXT, Type INTEGER, RequiresPhoto INTEGER, Completed INTEGER DEFAULT 0, Url TEXT, Image TEXT);
CREATE TABLE StaticData (_id INTEGER PRIMARY KEY, Name TEXT, Description TEXT);
CREATE TABLE Beacons (_id INTEGER PRIMARY KEY, Name TEXT, Identifier TEXT, GroupId INTEGER, PushMessage TEXT, Description TEXT, ImageName TEXT, ActionText TEXT, DispatchURI TEXT, ShowDialog INTEGER, MaxPrompts INTEGER, PromptCount INTEGER DEFAULT 0);

INSERT INTO Settings (Name, Value) VALUES ('GeneralSettingsFlags', '3');
INSERT INTO Settings (Name, Value) VALUES ('TitleColor', 'FFFFFFFF');
INSERT INTO Settings (Name, Value) VALUES ('TextColor', 'FF222222');
INSERT INTO Settings (Name, Value) VALUES ('TermsOfUseURL', '');
INSERT INTO Settings (Name, Value) VALUES ('UpdateURL', '');
INSERT INTO Settings (Name, Value) VALUES ('WeatherURL', '');
INSERT INTO Settings (Name, Value) VALUES ('UAAppKey', '');
INSERT INTO Settings (Name, Value) VALUES ('UAAppSecret', '');
INSERT INTO Settings (Name, Value) VALUES ('ScavSubmitURL', '');
INSERT INTO Settings (Name, Value) VALUES ('CloudDirectory', '');

INSERT INTO Instances (_id, Name, Password) VALUES (1, 'Eddie Herr International', NULL);

INSERT INTO StaticData (_id, Name, Description) VALUES (1, 'Tournament Info', 'Junior championships for players aged 12 to 18.');
INSERT INTO StaticData (_id, Name, Description) VALUES (2, 'Parking', 'Parking is free in the lots beside the main gate.');

INSERT INTO ScavengerGames (_id, Name, Score, RegisteredEmail) VALUES (1, 'Tennis Hunt', 0, NULL);
INSERT INTO ScavengerItems (_id, Name, Description, GameID, PointValue, Guid, Type, RequiresPhoto, Completed, Url, Image) VALUES (1, 'Center Court', 'Find the code by the center court scoreboard.', 1, 5, 'CENTER5', 1, 0, 0, NULL, NULL);
INSERT INTO ScavengerItems (_id, Name, Description, GameID, PointValue, Guid, Type, RequiresPhoto, Completed, Url, Image) VALUES (2, 'Pro Shop', 'Scan the code at the pro shop counter.', 1, 1, 'PROSHOP1', 2, 0, 0, NULL, NULL);

INSERT INTO Beacons (_id, Name, Identifier, GroupId, PushMessage, Description, ImageName, ActionText, DispatchURI, ShowDialog, MaxPrompts, PromptCount) VALUES (1, 'Main Gate', 'GATE-01', 1, 'Welcome to the Eddie Herr!', 'Pick up your draw sheet at the gate.', NULL, 'See the draws', 'http://localhost/draws', 1, 2, 0);
