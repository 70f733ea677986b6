#!/usr/bin/env python3
"""A stand-in for the app's backend (the PHP scripts under /Android/try1/), for runs and tests on
this machine. Python 3 standard library only. It stores what the app sends and answers from what it
stored: users, videos, likes, follows, comments, views, suggestions and notifications live in
memory and in DATA/state.json; uploaded files go to DATA/uploads, audio, thumb (dp/ is served from
DATA/dp); the sound library is LIBRARY/audio. Every host name is served alike.

Replies are JSON. A list of rows is {"status":"true","details":[...]}, and {"status":"false"} when
there are none; a stored request answers {"status":"true"} ({"status":"false"} when what it names
is unknown). A user (uid, oid) may be given by id or by user name. Numbers the app reads with getString are strings; the trend rows' likes and comments
(read with getInt) are numbers. Follow states: 0 following, 1 requested, 2 none.
"""
import argparse, html, json, logging, mimetypes, os, re, ssl, subprocess, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit, unquote

PREFIX = '/Android/try1/'
S = {'seq': 0, 'users': {}, 'videos': {}, 'likes': [], 'follows': {}, 'comments': [],
     'suggestions': [], 'notifications': []}
lock = threading.Lock()
DATA = LIB = ''
OK, NO = {'status': 'true'}, {'status': 'false'}


def new_id():
    S['seq'] += 1
    return str(S['seq'])


def resolve(u):  # a user given by id or by user name
    return u if u in S['users'] else next((k for k, d in S['users'].items() if d['userid'] == u), u)


def user(u):
    return S['users'].get(u, {'name': '', 'userid': '', 'dp': '', 'bio': '', 'private': '0'})


def urow(u):
    d = user(u)
    return {'uid': u, 'userid': d['userid'], 'dp': d['dp'], 'name': d['name']}


def state(a, b):  # a's follow state toward b
    return S['follows'].get(a, {}).get(b, 2)


def followers(u, s=0):
    return [a for a in S['users'] if state(a, u) == s]


def following(u):
    return [b for b in S['users'] if state(u, b) == 0]


def likes(vid):
    return sum(1 for _, v in S['likes'] if v == vid)


def comments(vid):
    return sum(1 for c in S['comments'] if c['vid'] == vid)


def liked(u, vid):
    return '1' if [u, vid] in S['likes'] else '0'


def videos(test):  # newest first
    return sorted((v for v in S['videos'].values() if test(v)), key=lambda v: -int(v['vid']))


def public(v):
    return v['private'] != '1'


def trend_row(v, u):
    o = user(v['uid'])
    return {'vid': v['vid'], 'res': v['res'], 'ares': v['ares'], 'thumb': v['thumb'], 'tag': v['tag'], 'descri': v['desc'],
            'likes': likes(v['vid']), 'comments': comments(v['vid']), 'dp': o['dp'], 'userid': o['userid'],
            'uid': v['uid'], 'liked': liked(u, v['vid']), 'view': str(v['view'])}


def whole_row(v, u):
    """One video with its owner's profile; likes is the profile's, over all the owner's videos."""
    o, n = user(v['uid']), str(likes(v['vid']))
    total = str(sum(likes(w['vid']) for w in videos(lambda w: w['uid'] == v['uid'])))
    return {'vid': v['vid'], 'thumb': v['thumb'], 'view': str(v['view']), 'res': v['res'], 'ares': v['ares'],
            'tag': v['tag'], 'desci': v['desc'], 'vlikes': n, 'cmnts': str(comments(v['vid'])),
            'liked': liked(u, v['vid']), 'name': o['name'], 'dp': o['dp'],
            'following': str(len(following(v['uid']))), 'follower': str(len(followers(v['uid']))),
            'likes': total, 'descri': o['bio'], 'userid': o['userid']}


def follow_row(a, u):  # user a, with u's state toward a
    return dict(urow(a), follow=str(state(u, a)), private=user(a)['private'])


def fetch_trend(q):
    return [trend_row(v, q['uid']) for v in videos(public)]


def fetch_followers(q):
    return [follow_row(a, q['uid']) for a in followers(q['uid'])]


def fetch_music(q):
    rows, folder = [], os.path.join(LIB, 'audio')
    for f in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        out = subprocess.run(['ffprobe', '-v', 'error', '-show_entries', 'format=duration', '-of', 'csv=p=0',
                              os.path.join(folder, f)], capture_output=True, text=True).stdout
        s = round(float(out or 0))
        rows.append({'name': os.path.splitext(f)[0], 'res': f, 'duration': '%d:%02d' % divmod(s, 60)})
    return rows


def insert_user(q):
    """Reply: {"status":"true","details":[{"uid":"<id>"}]}: the id of the user with that email,
    made now if there was none (user name: the email's part before @)."""
    uid = next((u for u, d in S['users'].items() if d['email'] == q['email']), None)
    if uid is None:
        uid = new_id()
        S['users'][uid] = {'name': q['name'], 'email': q['email'], 'userid': q['email'].split('@')[0],
                           'dp': q['dp'], 'bio': '', 'private': '0'}
    S['users'][uid]['token'] = q['token']
    return [{'uid': uid}]


def update_user(q):
    d = S['users'].get(q['uid'])
    if not d:
        return NO
    d.update(name=q['name'], bio=q['bio'], userid=q['uname'], private=q['pri'] or d['private'])
    d['dp'] = q['dp'] or d['dp']  # "" when no new picture
    return OK


def insert_video(q):
    """Reply: {"status":"true","details":[{"vid":"<id>"}]}."""
    vid = new_id()
    S['videos'][vid] = {'vid': vid, 'uid': q['uid'], 'res': os.path.basename(q['video']),
                        'ares': os.path.basename(q['music']), 'thumb': os.path.basename(q['thumb']),
                        'desc': q['desc'], 'tag': q['tag'], 'art': q['art'], 'motion': q['motion'],
                        'reverse': q['reverse'], 'mic': q['mic'], 'private': q['private'] or '0', 'view': 0}
    return [{'vid': vid}]


def video_upload(q):
    """Multipart file1 (video), file2 (sound), file3 (thumbnail), each kept under its own name."""
    saved = 0
    for name, filename, data in q['parts']:
        folder = {'file1': 'uploads', 'file2': 'audio', 'file3': 'thumb'}.get(name)
        if folder and os.path.basename(filename):
            with open(os.path.join(DATA, folder, os.path.basename(filename)), 'wb') as f:
                f.write(data)
            saved += 1
    return OK if saved else NO


def insert_like(q):  # likes or unlikes
    if q['vid'] not in S['videos']:
        return NO
    pair = [q['uid'], q['vid']]
    if pair in S['likes']:
        S['likes'].remove(pair)
    else:
        S['likes'].append(pair)
    return OK


def insert_follow(q):
    f = S['follows'].setdefault(q['uid'], {})
    if q['prive'] in ('0', '1'):
        f[q['oid']] = int(q['prive'])
    else:
        f.pop(q['oid'], None)
    return OK


def insert_comment(q):
    if q['vid'] not in S['videos']:
        return NO
    S['comments'].append({'uid': q['uid'], 'vid': q['vid'], 'comment': q['comment']})
    return OK


def delete_video(q):
    v = S['videos'].get(q['vid'])
    if not v or v['uid'] != q['uid']:
        return NO
    del S['videos'][q['vid']]
    S['likes'] = [p for p in S['likes'] if p[1] != q['vid']]
    S['comments'] = [c for c in S['comments'] if c['vid'] != q['vid']]
    return OK


def keep(key, **extra):
    def handler(q):
        S[key].append(dict({k: v for k, v in q.items() if k != 'parts'}, **extra))
        return OK
    return handler


ROUTES = {
    'fetchTrend.php': fetch_trend,
    'fetchTrendLogin.php': fetch_trend,
    'fetchFollowLogin.php': lambda q: [trend_row(v, q['uid']) for v in videos(lambda v: state(q['uid'], v['uid']) == 0)],
    'fetchTop50Liked.php': lambda q: [trend_row(v, q['uid']) for v in
                                      sorted(videos(public), key=lambda v: -likes(v['vid']))[:50]],
    'fetchWholeuser.php': lambda q: [whole_row(v, q['uid']) for v in videos(lambda v: v['uid'] == q['uid'])],
    'fetchWholeuserLiked.php': lambda q: [whole_row(v, q['uid']) for v in videos(lambda v: liked(q['uid'], v['vid']) == '1')],
    # uid: the profile shown, oid: who looks; all videos come back, the app hides a private one's
    'fetchWholeother.php': lambda q: [dict(whole_row(v, q['oid']), follow=str(state(q['oid'], q['uid'])),
                                           private=user(q['uid'])['private'])
                                      for v in videos(lambda v: v['uid'] == q['uid'])],
    'fetchLiked.php': lambda q: [dict(urow(u), thumb=S['videos'][v]['thumb'], vid=v) for u, v in S['likes']
                                 if S['videos'][v]['uid'] == q['uid']],
    'fetchCommented.php': lambda q: [dict(urow(c['uid']), thumb=S['videos'][c['vid']]['thumb'], vid=c['vid'])
                                     for c in S['comments'] if S['videos'][c['vid']]['uid'] == q['uid']],
    'fetchFollowed.php': fetch_followers,
    'fetchFollower.php': fetch_followers,
    'fetchFollowing.php': lambda q: [dict(urow(b), private=user(b)['private']) for b in following(q['uid'])],
    # thumb: the state Accept sends back for the requester (0, following)
    'fetchRequested.php': lambda q: [dict(urow(a), thumb='0') for a in followers(q['uid'], 1)],
    'fetchProfile.php': lambda q: [{'names': d['name'], 'dp': d['dp'], 'userid': d['userid'], 'descri': d['bio'],
                                    'private': d['private']} for u, d in S['users'].items() if u == q['uid']],
    'fetchComment.php': lambda q: [dict(urow(c['uid']), comment=c['comment']) for c in S['comments'] if c['vid'] == q['vid']],
    'fetchMusic.php': fetch_music,
    'fetchSearch.php': lambda q: [follow_row(u, q['uid']) for u, d in S['users'].items()
                                  if q['search'].lower() in (d['name'] + ' ' + d['userid']).lower()],
    'fetchUder.php': lambda q: [dict(d, uid=u) for u, d in S['users'].items() if d['email'] == q['email']],
    'insertUser.php': insert_user,
    'updateUser.php': update_user,
    'insertVideo.php': insert_video,
    'videoUpload.php': video_upload,
    'insertLike.php': insert_like,
    'insertFollow.php': insert_follow,
    'insertComment.php': insert_comment,
    'deleteVideo.php': delete_video,
    'insertSuggest.php': keep('suggestions'),
    'notification.php': keep('notifications', type='thumb'),
    'notificationLike.php': keep('notifications', type='like'),
    'notificationFollow.php': keep('notifications', type='follow'),
    'notificationComment.php': keep('notifications', type='comment'),
}


def multipart(ctype, body):
    boundary = re.search(r'boundary="?([^";]+)', ctype).group(1).encode()
    parts = []
    for part in body.split(b'--' + boundary)[1:-1]:
        head, _, data = part.partition(b'\r\n\r\n')
        m = re.search(rb'name="([^"]*)"(?:; *filename="([^"]*)")?', head)
        parts.append((m.group(1).decode(), (m.group(2) or b'').decode(), data[:-2]))
    return parts


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        logging.info('%s %s', self.address_string(), fmt % args)

    def reply(self, code, body, ctype='application/json; charset=utf-8'):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        if not path.startswith(PREFIX):
            return self.reply(404, b'not found', 'text/plain')
        path = path[len(PREFIX):]
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/'):
            q['parts'] = multipart(ctype, body)
        elif body:
            q.update({k: v[0] for k, v in parse_qs(body.decode(), keep_blank_values=True).items()})
        if path == 'uploads/Test.php':
            return self.test_page(q)
        folder, _, name = path.rpartition('/')
        if folder in ('uploads', 'audio', 'thumb', 'dp', 'library/audio'):
            return self.send_file(folder, name)
        if path not in ROUTES:
            return self.reply(404, b'not found', 'text/plain')
        q = KeyDefault(q)
        with lock:
            q.update({k: resolve(q[k]) for k in ('uid', 'oid') if k in q})
            out = ROUTES[path](q)
            if not path.startswith('fetch'):
                save()
        if isinstance(out, list):
            out = {'status': 'true', 'details': out} if out else NO
        self.reply(200, json.dumps(out).encode())

    do_POST = do_GET

    def send_file(self, folder, name):
        base = os.path.join(LIB, 'audio') if folder == 'library/audio' else os.path.join(DATA, folder)
        p = os.path.join(base, os.path.basename(name))
        if not name or not os.path.isfile(p):
            return self.reply(404, b'not found', 'text/plain')
        with open(p, 'rb') as f:
            self.reply(200, f.read(), mimetypes.guess_type(p)[0] or 'application/octet-stream')

    def test_page(self, q):
        """uploads/Test.php?video=F&&uid=U&&vid=V: a page playing uploads/F; counts a view of V."""
        with lock:
            if q.get('vid') in S['videos']:
                S['videos'][q['vid']]['view'] += 1
                save()
        page = ('<!DOCTYPE html><html><body style="margin:0;background:#000"><video src="%s" autoplay loop '
                'playsinline style="width:100%%;height:100%%"></video></body></html>' % html.escape(q.get('video', '')))
        self.reply(200, page.encode(), 'text/html; charset=utf-8')


class KeyDefault(dict):
    """A missing parameter (Retrofit leaves out nulls) reads as ''."""
    def __missing__(self, key):
        return ''


def save():
    with open(os.path.join(DATA, 'state.json'), 'w') as f:
        json.dump(S, f, indent=1)


def main():
    global DATA, LIB
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--data', required=True)
    ap.add_argument('--library', required=True)
    ap.add_argument('--cert')
    ap.add_argument('--key')
    ap.add_argument('--port', type=int, default=80)
    ap.add_argument('--tls-port', type=int, default=443)
    a = ap.parse_args()
    DATA, LIB = os.path.abspath(a.data), os.path.abspath(a.library)
    for folder in ('uploads', 'audio', 'thumb', 'dp'):
        os.makedirs(os.path.join(DATA, folder), exist_ok=True)
    logging.basicConfig(filename=os.path.join(DATA, 'server.log'), level=logging.INFO,
                        format='%(asctime)s %(message)s')
    if a.cert:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(a.cert, a.key)
        tls = ThreadingHTTPServer(('', a.tls_port), Handler)
        tls.socket = ctx.wrap_socket(tls.socket, server_side=True, do_handshake_on_connect=False)
        threading.Thread(target=tls.serve_forever, daemon=True).start()
    logging.info('serving http on %d%s, data %s', a.port, ', https on %d' % a.tls_port if a.cert else '', DATA)
    ThreadingHTTPServer(('', a.port), Handler).serve_forever()


if __name__ == '__main__':
    main()
